/*
 * Builds one page of a paged reader. It takes a zero-based page index from the fragment arguments,
 * looks up the string resource for that page in the language chosen in shared preferences, and
 * shows it in a single TextView. Four lookup methods map indexes 0 to 39 onto numbered text and
 * meaning resources for Hindi and Punjabi, and onCreateView picks which pair to call from the
 * Language preference. The pathType preference then decides whether the plain text is shown in the
 * language typeface or the meaning is rebuilt line by line with mixed typefaces and colours. Night
 * mode, text colour and font size are read from the same preference store every time the view is
 * created.
 */
package com.melvenia.anandsahib;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import res.ColorRes;
import res.CustomTypefaceSpan;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import prefs.PreferenceStore;

import java.util.Objects;

/**
 * Holds no fields, so each instance gets all its state from its arguments bundle and from the
 * preferences read in onCreateView.
 */
public class PageFragment extends Fragment {


    /**
     * Maps a zero-based page index to the Punjabi meaning resource numbered one higher, so index 0
     * reads punjabi_meaning_1 and index 39 reads punjabi_meaning_40. onCreateView later splits the
     * result on newlines and gives lines containing a '#' special styling, so the resource layout
     * matters to that loop.
     */
    private String getPunjabiMeaning(int pageNumber) {
        String pageData;
        switch (pageNumber) {

            case 0:
                pageData = getString(StringRes.punjabi_meaning_1);
                break;

            case 1:
                pageData = getString(StringRes.punjabi_meaning_2);
                break;

            case 2:
                pageData = getString(StringRes.punjabi_meaning_3);
                break;

            case 3:
                pageData = getString(StringRes.punjabi_meaning_4);
                break;

            case 4:
                pageData = getString(StringRes.punjabi_meaning_5);
                break;

            case 5:
                pageData = getString(StringRes.punjabi_meaning_6);
                break;

            case 6:
                pageData = getString(StringRes.punjabi_meaning_7);
                break;

            case 7:
                pageData = getString(StringRes.punjabi_meaning_8);
                break;

            case 8:
                pageData = getString(StringRes.punjabi_meaning_9);
                break;

            case 9:
                pageData = getString(StringRes.punjabi_meaning_10);
                break;

            case 10:
                pageData = getString(StringRes.punjabi_meaning_11);
                break;

            case 11:
                pageData = getString(StringRes.punjabi_meaning_12);
                break;

            case 12:
                pageData = getString(StringRes.punjabi_meaning_13);
                break;

            case 13:
                pageData = getString(StringRes.punjabi_meaning_14);
                break;

            case 14:
                pageData = getString(StringRes.punjabi_meaning_15);
                break;

            case 15:
                pageData = getString(StringRes.punjabi_meaning_16);
                break;

            case 16:
                pageData = getString(StringRes.punjabi_meaning_17);
                break;

            case 17:
                pageData = getString(StringRes.punjabi_meaning_18);
                break;

            case 18:
                pageData = getString(StringRes.punjabi_meaning_19);
                break;

            case 19:
                pageData = getString(StringRes.punjabi_meaning_20);
                break;

            case 20:
                pageData = getString(StringRes.punjabi_meaning_21);
                break;

            case 21:
                pageData = getString(StringRes.punjabi_meaning_22);
                break;

            case 22:
                pageData = getString(StringRes.punjabi_meaning_23);
                break;

            case 23:
                pageData = getString(StringRes.punjabi_meaning_24);
                break;

            case 24:
                pageData = getString(StringRes.punjabi_meaning_25);
                break;

            case 25:
                pageData = getString(StringRes.punjabi_meaning_26);
                break;

            case 26:
                pageData = getString(StringRes.punjabi_meaning_27);
                break;

            case 27:
                pageData = getString(StringRes.punjabi_meaning_28);
                break;

            case 28:
                pageData = getString(StringRes.punjabi_meaning_29);
                break;

            case 29:
                pageData = getString(StringRes.punjabi_meaning_30);
                break;

            case 30:
                pageData = getString(StringRes.punjabi_meaning_31);
                break;

            case 31:
                pageData = getString(StringRes.punjabi_meaning_32);
                break;

            case 32:
                pageData = getString(StringRes.punjabi_meaning_33);
                break;

            case 33:
                pageData = getString(StringRes.punjabi_meaning_34);
                break;

            case 34:
                pageData = getString(StringRes.punjabi_meaning_35);
                break;

            case 35:
                pageData = getString(StringRes.punjabi_meaning_36);
                break;

            case 36:
                pageData = getString(StringRes.punjabi_meaning_37);
                break;

            case 37:
                pageData = getString(StringRes.punjabi_meaning_38);
                break;

            case 38:
                pageData = getString(StringRes.punjabi_meaning_39);
                break;

            case 39:
                pageData = getString(StringRes.punjabi_meaning_40);
                break;

            // Any index outside 0 to 39, negatives included, yields an empty string instead of
            // throwing, and onCreateView then shows a blank page.
            default:
                pageData = "";
                break;

        }

        return pageData;
    }

    /**
     * Same index mapping as getPunjabiMeaning, but over the hindi_meaning resources; index 12, for
     * example, reads hindi_meaning_13.
     */
    private String getHindiMeaning(int pageNumber) {
        String pageData;
        switch (pageNumber) {

            case 0:
                pageData = getString(StringRes.hindi_meaning_1);
                break;

            case 1:
                pageData = getString(StringRes.hindi_meaning_2);
                break;

            case 2:
                pageData = getString(StringRes.hindi_meaning_3);
                break;

            case 3:
                pageData = getString(StringRes.hindi_meaning_4);
                break;

            case 4:
                pageData = getString(StringRes.hindi_meaning_5);
                break;

            case 5:
                pageData = getString(StringRes.hindi_meaning_6);
                break;

            case 6:
                pageData = getString(StringRes.hindi_meaning_7);
                break;

            case 7:
                pageData = getString(StringRes.hindi_meaning_8);
                break;

            case 8:
                pageData = getString(StringRes.hindi_meaning_9);
                break;

            case 9:
                pageData = getString(StringRes.hindi_meaning_10);
                break;

            case 10:
                pageData = getString(StringRes.hindi_meaning_11);
                break;

            case 11:
                pageData = getString(StringRes.hindi_meaning_12);
                break;

            case 12:
                pageData = getString(StringRes.hindi_meaning_13);
                break;

            case 13:
                pageData = getString(StringRes.hindi_meaning_14);
                break;

            case 14:
                pageData = getString(StringRes.hindi_meaning_15);
                break;

            case 15:
                pageData = getString(StringRes.hindi_meaning_16);
                break;

            case 16:
                pageData = getString(StringRes.hindi_meaning_17);
                break;

            case 17:
                pageData = getString(StringRes.hindi_meaning_18);
                break;

            case 18:
                pageData = getString(StringRes.hindi_meaning_19);
                break;

            case 19:
                pageData = getString(StringRes.hindi_meaning_20);
                break;

            case 20:
                pageData = getString(StringRes.hindi_meaning_21);
                break;

            case 21:
                pageData = getString(StringRes.hindi_meaning_22);
                break;

            case 22:
                pageData = getString(StringRes.hindi_meaning_23);
                break;

            case 23:
                pageData = getString(StringRes.hindi_meaning_24);
                break;

            case 24:
                pageData = getString(StringRes.hindi_meaning_25);
                break;

            case 25:
                pageData = getString(StringRes.hindi_meaning_26);
                break;

            case 26:
                pageData = getString(StringRes.hindi_meaning_27);
                break;

            case 27:
                pageData = getString(StringRes.hindi_meaning_28);
                break;

            case 28:
                pageData = getString(StringRes.hindi_meaning_29);
                break;

            case 29:
                pageData = getString(StringRes.hindi_meaning_30);
                break;

            case 30:
                pageData = getString(StringRes.hindi_meaning_31);
                break;

            case 31:
                pageData = getString(StringRes.hindi_meaning_32);
                break;

            case 32:
                pageData = getString(StringRes.hindi_meaning_33);
                break;

            case 33:
                pageData = getString(StringRes.hindi_meaning_34);
                break;

            case 34:
                pageData = getString(StringRes.hindi_meaning_35);
                break;

            case 35:
                pageData = getString(StringRes.hindi_meaning_36);
                break;

            case 36:
                pageData = getString(StringRes.hindi_meaning_37);
                break;

            case 37:
                pageData = getString(StringRes.hindi_meaning_38);
                break;

            case 38:
                pageData = getString(StringRes.hindi_meaning_39);
                break;

            case 39:
                pageData = getString(StringRes.hindi_meaning_40);
                break;

            // Out-of-range indexes give "" here too, so the Hindi and Punjabi branches in
            // onCreateView behave alike at the edges.
            default:
                pageData = "";
                break;

        }

        return pageData;
    }

    /**
     * Returns the Punjabi text for a page, with index n reading punjabi_text_(n+1). In Path mode
     * it is shown unchanged, with the typeface from GlobalVariables.gurmukhiFontPath applied to
     * the whole view.
     */
    private String getPunjabiText(int pageNumber) {

        String pageData;

        switch (pageNumber) {

            case 0:
                pageData = getString(StringRes.punjabi_text_1);
                break;

            case 1:
                pageData = getString(StringRes.punjabi_text_2);
                break;

            case 2:
                pageData = getString(StringRes.punjabi_text_3);
                break;

            case 3:
                pageData = getString(StringRes.punjabi_text_4);
                break;

            case 4:
                pageData = getString(StringRes.punjabi_text_5);
                break;

            case 5:
                pageData = getString(StringRes.punjabi_text_6);
                break;

            case 6:
                pageData = getString(StringRes.punjabi_text_7);
                break;

            case 7:
                pageData = getString(StringRes.punjabi_text_8);
                break;

            case 8:
                pageData = getString(StringRes.punjabi_text_9);
                break;

            case 9:
                pageData = getString(StringRes.punjabi_text_10);
                break;

            case 10:
                pageData = getString(StringRes.punjabi_text_11);
                break;

            case 11:
                pageData = getString(StringRes.punjabi_text_12);
                break;

            case 12:
                pageData = getString(StringRes.punjabi_text_13);
                break;

            case 13:
                pageData = getString(StringRes.punjabi_text_14);
                break;

            case 14:
                pageData = getString(StringRes.punjabi_text_15);
                break;

            case 15:
                pageData = getString(StringRes.punjabi_text_16);
                break;

            case 16:
                pageData = getString(StringRes.punjabi_text_17);
                break;

            case 17:
                pageData = getString(StringRes.punjabi_text_18);
                break;

            case 18:
                pageData = getString(StringRes.punjabi_text_19);
                break;

            case 19:
                pageData = getString(StringRes.punjabi_text_20);
                break;

            case 20:
                pageData = getString(StringRes.punjabi_text_21);
                break;

            case 21:
                pageData = getString(StringRes.punjabi_text_22);
                break;

            case 22:
                pageData = getString(StringRes.punjabi_text_23);
                break;

            case 23:
                pageData = getString(StringRes.punjabi_text_24);
                break;

            case 24:
                pageData = getString(StringRes.punjabi_text_25);
                break;

            case 25:
                pageData = getString(StringRes.punjabi_text_26);
                break;

            case 26:
                pageData = getString(StringRes.punjabi_text_27);
                break;

            case 27:
                pageData = getString(StringRes.punjabi_text_28);
                break;

            case 28:
                pageData = getString(StringRes.punjabi_text_29);
                break;

            case 29:
                pageData = getString(StringRes.punjabi_text_30);
                break;

            case 30:
                pageData = getString(StringRes.punjabi_text_31);
                break;

            case 31:
                pageData = getString(StringRes.punjabi_text_32);
                break;

            case 32:
                pageData = getString(StringRes.punjabi_text_33);
                break;

            case 33:
                pageData = getString(StringRes.punjabi_text_34);
                break;

            case 34:
                pageData = getString(StringRes.punjabi_text_35);
                break;

            case 35:
                pageData = getString(StringRes.punjabi_text_36);
                break;

            case 36:
                pageData = getString(StringRes.punjabi_text_37);
                break;

            case 37:
                pageData = getString(StringRes.punjabi_text_38);
                break;

            case 38:
                pageData = getString(StringRes.punjabi_text_39);
                break;

            case 39:
                pageData = getString(StringRes.punjabi_text_40);
                break;

            // Unknown indexes produce "", which setText shows as an empty view.
            default:
                pageData = "";
                break;

        }

        return pageData;
    }

    /**
     * Hindi counterpart of getPunjabiText: index n reads hindi_text_(n+1). The result is shown
     * with the typeface from GlobalVariables.hindiFontPath.
     */
    private String getHindiText(int pageNumber) {
        String pageData;
        switch (pageNumber) {

            case 0:
                pageData = getString(StringRes.hindi_text_1);
                break;

            case 1:
                pageData = getString(StringRes.hindi_text_2);
                break;

            case 2:
                pageData = getString(StringRes.hindi_text_3);
                break;

            case 3:
                pageData = getString(StringRes.hindi_text_4);
                break;

            case 4:
                pageData = getString(StringRes.hindi_text_5);
                break;

            case 5:
                pageData = getString(StringRes.hindi_text_6);
                break;

            case 6:
                pageData = getString(StringRes.hindi_text_7);
                break;

            case 7:
                pageData = getString(StringRes.hindi_text_8);
                break;

            case 8:
                pageData = getString(StringRes.hindi_text_9);
                break;

            case 9:
                pageData = getString(StringRes.hindi_text_10);
                break;

            case 10:
                pageData = getString(StringRes.hindi_text_11);
                break;

            case 11:
                pageData = getString(StringRes.hindi_text_12);
                break;

            case 12:
                pageData = getString(StringRes.hindi_text_13);
                break;

            case 13:
                pageData = getString(StringRes.hindi_text_14);
                break;

            case 14:
                pageData = getString(StringRes.hindi_text_15);
                break;

            case 15:
                pageData = getString(StringRes.hindi_text_16);
                break;

            case 16:
                pageData = getString(StringRes.hindi_text_17);
                break;

            case 17:
                pageData = getString(StringRes.hindi_text_18);
                break;

            case 18:
                pageData = getString(StringRes.hindi_text_19);
                break;

            case 19:
                pageData = getString(StringRes.hindi_text_20);
                break;

            case 20:
                pageData = getString(StringRes.hindi_text_21);
                break;

            case 21:
                pageData = getString(StringRes.hindi_text_22);
                break;

            case 22:
                pageData = getString(StringRes.hindi_text_23);
                break;

            case 23:
                pageData = getString(StringRes.hindi_text_24);
                break;

            case 24:
                pageData = getString(StringRes.hindi_text_25);
                break;

            case 25:
                pageData = getString(StringRes.hindi_text_26);
                break;

            case 26:
                pageData = getString(StringRes.hindi_text_27);
                break;

            case 27:
                pageData = getString(StringRes.hindi_text_28);
                break;

            case 28:
                pageData = getString(StringRes.hindi_text_29);
                break;

            case 29:
                pageData = getString(StringRes.hindi_text_30);
                break;

            case 30:
                pageData = getString(StringRes.hindi_text_31);
                break;

            case 31:
                pageData = getString(StringRes.hindi_text_32);
                break;

            case 32:
                pageData = getString(StringRes.hindi_text_33);
                break;

            case 33:
                pageData = getString(StringRes.hindi_text_34);
                break;

            case 34:
                pageData = getString(StringRes.hindi_text_35);
                break;

            case 35:
                pageData = getString(StringRes.hindi_text_36);
                break;

            case 36:
                pageData = getString(StringRes.hindi_text_37);
                break;

            case 37:
                pageData = getString(StringRes.hindi_text_38);
                break;

            case 38:
                pageData = getString(StringRes.hindi_text_39);
                break;

            case 39:
                pageData = getString(StringRes.hindi_text_40);
                break;

            // As in the other lookups, only 0 to 39 map to a resource; every other index gives "".
            default:
                pageData = "";
                break;

        }

        return pageData;
    }

    /**
     * The index travels in the arguments bundle, so it survives the fragment being recreated.
     */
    static PageFragment newInstance(int pageNumber) {
        PageFragment pageFragment = new PageFragment();
        Bundle args = new Bundle();
        // This key must match the one onCreateView reads back; Bundle.getInt returns 0 for a
        // missing key, which is the first page.
        args.putInt("page_number", pageNumber);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        View view = inflater.inflate(LayoutRes.fragment_page, container, false);

        TextView textView = view.findViewById(IdRes.page_text);

        Typeface pathTypeface;
        Typeface englishTypeface;
        CharSequence pathText;
        String meaningText;

        // Every setting read below, including colours, language, mode and size, comes from this
        // one SharedPreferences object.
        SharedPreferences pref = PreferenceStore.get(requireContext());
        // Starts at 0 so that a fragment created without arguments shows the first page.
        int currentPage = 0;
        String pathType;
        String languageSelected;

        // Night mode colours.
        String nightMode = pref.getString("NightMode", "No");
        // requireNonNull turns a null value into an immediate NullPointerException before equals
        // is called on it.
        Objects.requireNonNull(nightMode);
        // Only the exact string "Yes" switches to dark background and light text; any other value
        // leaves the inflated colours unchanged.
        if (nightMode.equals("Yes")) {
            CoordinatorLayout coordinatorLayout = view.findViewById(IdRes.page_coordinator);
            //To set the background.
            coordinatorLayout.setBackgroundColor(getResources().getColor(ColorRes.dark));
            //To set the Text colour.
            textView.setTextColor(getResources().getColor(ColorRes.light));
        }

        // Arguments are null when the fragment was not built through newInstance; in that case
        // currentPage keeps its value of 0.
        Bundle args = getArguments();
        // Path type selects between the text and its meaning.
        pathType = pref.getString("pathType", GlobalVariables.pathLabel);
        if (args != null) {
            currentPage = args.getInt("page_number");
        }

        // Falls back to GlobalVariables.languageCode when nothing is stored; only the codes "hi"
        // and "pa" select content below.
        languageSelected = pref.getString("Language", GlobalVariables.languageCode);
        Objects.requireNonNull(languageSelected);
        switch (languageSelected) {
            case "hi":
                // A Typeface is loaded from the app assets on every view creation. The same object
                // is set on the whole view in Path mode and placed in spans in Meaning mode.
                pathTypeface = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.hindiFontPath);
                pathText = getHindiText(currentPage);
                meaningText = getHindiMeaning(currentPage);
                break;

            case "pa":
                pathTypeface = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.gurmukhiFontPath);
                pathText = getPunjabiText(currentPage);
                meaningText = getPunjabiMeaning(currentPage);
                break;

            // For any other language code, the typeface is null and both strings are empty. Path
            // mode therefore shows an empty view in the default typeface, and Meaning mode builds
            // a single newline.
            default:
                pathTypeface = null;
                pathText = "";
                meaningText = "";
                break;

        }
        // Loaded whatever the mode, but used only for meaning lines that contain no '#'.
        englishTypeface = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.englishFontPath);
        Objects.requireNonNull(pathType);
        // A pathType other than "Path" or "Meaning" matches no case, so the text stays as inflated
        // while the font size below is still applied.
        switch (pathType) {
            case "Path":
                textView.setTypeface(pathTypeface);
                textView.setText(pathText);
                break;

            case "Meaning":
                // String.split drops trailing empty strings, so trailing newlines in the resource
                // add no entries; an empty meaning still gives one empty entry.
                String[] arrayMeaning = meaningText.split("\n");
                // ssbMeaning collects the styled lines in order, and ssbTemp is rebuilt for each
                // line so spans never leak from one line to the next.
                SpannableStringBuilder ssbTemp, ssbMeaning = new SpannableStringBuilder();
                for (String s : arrayMeaning) {
                    ssbTemp = new SpannableStringBuilder(s);
                    //Spanning the text according to the condition.
                    if (s.contains("#")) {
                        // Only the last '#' splits the line. The text before it gets the path
                        // typeface, while the colour span covers the whole line. For "abc#def",
                        // findSymbol is 3, so the typeface span covers [0,3) and the colour span
                        // covers [0,7).
                        int findSymbol = s.lastIndexOf('#');
                        ssbTemp.setSpan(new CustomTypefaceSpan("", pathTypeface), 0, findSymbol, Spanned.SPAN_PRIORITY);
                        // Read again for each '#' line, with GlobalVariables.defaultTextColor as
                        // the fallback; Color.parseColor throws IllegalArgumentException for a
                        // string it cannot parse.
                        String color = pref.getString("txtViewTextColor", GlobalVariables.defaultTextColor);
                        if (nightMode.equals("Yes")) {
                            // In night mode, the highlight colour replaces the stored text colour
                            // for these lines.
                            ssbTemp.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.highlight)), 0, s.length(), 0);
                        } else {
                            ssbTemp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, s.length(), 0);
                        }
                        // The '#' is removed after the spans are set, so SpannableStringBuilder
                        // shifts them. "abc#def" becomes "abcdef", the typeface span still covers
                        // "abc", and the colour span shrinks to [0,6). Removing it first would
                        // leave findSymbol and s.length() pointing past the shortened text when
                        // setSpan is called.
                        ssbTemp.replace(findSymbol, findSymbol + 1, "");
                    } else {
                        // Lines without '#' use the English typeface over their full length.
                        ssbTemp.setSpan(new CustomTypefaceSpan("", englishTypeface), 0, s.length(), Spanned.SPAN_PRIORITY);
                        if (nightMode.equals("Yes")) {
                            ssbTemp.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.light)), 0, s.length(), 0);
                        } else {
                            // Outside night mode these lines are always black, whatever the
                            // txtViewTextColor preference holds.
                            ssbTemp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
                        }
                    }
                    // Every line, the last one included, is followed by '\n', so the built text
                    // always ends with a newline.
                    ssbMeaning.append(ssbTemp);
                    ssbMeaning.append('\n');
                }
                textView.setText(ssbMeaning);
                break;
        }
        // The size is in scaled pixels from the "fontsize" preference, defaulting to
        // GlobalVariables.fontSize, and is applied in every mode.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFloat("fontsize", GlobalVariables.fontSize));
        // The tag joins a fixed prefix and the page index, for example "myview5" for index 5, so
        // the view can be found with findViewWithTag.
        view.setTag("myview" + currentPage);
        return view;
    }

}
