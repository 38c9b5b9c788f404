// Stand-in for the alert controller library's action: a title, a style and a handler.
package cn.bingoogolapple.alertcontroller;

public class b_2 {
    final CharSequence title;
    final a_2 style;
    final Runnable handler;

    public b_2(CharSequence title, a_2 style, Runnable handler) {
        this.title = title;
        this.style = style;
        this.handler = handler;
    }

    public enum a_2 {
        Default,
        Cancel
    }
}
