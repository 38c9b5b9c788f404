// Stand-in for the alert controller library's action: a title, a style and a handler.
package cn.bingoogolapple.alertcontroller;

public class BGAAlertAction {
    final CharSequence title;
    final AlertActionStyle style;
    final Runnable handler;

    public BGAAlertAction(CharSequence title, AlertActionStyle style, Runnable handler) {
        this.title = title;
        this.style = style;
        this.handler = handler;
    }

    public enum AlertActionStyle {
        Default,
        Cancel
    }
}
