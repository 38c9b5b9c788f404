/*
 * Dialog that asks for a page number from 1 to 40. On success it saves the number zero-based in
 * shared preferences under PageNumberAnandSahib, starts MainActivity and finishes the hosting
 * activity. The same two checks run when the input field loses focus and when the confirm button
 * is pressed: a one- or two-digit regex first, then a numeric range. Errors are shown on the
 * TextInputLayout, and the soft keyboard is shown again so the entry can be corrected. Colours
 * follow the NightMode preference.
 */
package com.melvenia.anandsahib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import res.ColorRes;
import res.IdRes;
import res.LayoutRes;

import prefs.PreferenceStore;

import java.util.Objects;
import java.util.regex.Pattern;

public class PageNumberDialogFragment extends DialogFragment {

    /**
     * Accepts exactly one or two ASCII digits, so "7" and "40" pass while "", "100", "-1" and " 5"
     * fail. "0" and "00" also pass and are rejected by the callers' range check. A match
     * guarantees digits only, so the callers' Integer.parseInt cannot throw. A null argument makes
     * matcher throw a NullPointerException, which the catch turns into false.
     */
    private boolean isValidPageNumber(String pageNumber) {
        boolean valid;
        try{
            Pattern pattern = Pattern.compile("^[0-9]{1,2}$");
            return pattern.matcher(pageNumber).matches();
        }catch(Exception ex){
            valid = false;
        }
        return valid;
    }

    /**
     * Gaining focus clears both the error and the typed text, so each visit to the field starts
     * empty. Losing focus hides the keyboard and validates. A valid value returns early and leaves
     * the keyboard hidden, while an empty or invalid value sets an error and brings the keyboard
     * back.
     */
    private void onPageFieldFocusChanged(InputMethodManager imm, EditText pageNumberEditText, TextInputLayout pageNumberTextInputLayout, View view, boolean hasFocus) {
        if (hasFocus) {
            if (imm != null) {
                imm.showSoftInput(pageNumberEditText, InputMethodManager.SHOW_FORCED);
            }
            pageNumberTextInputLayout.setError("");
            pageNumberEditText.setText("");

        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(pageNumberEditText.getWindowToken(), 0);
            }
            if (pageNumberEditText.getText().toString().equals("")) {
                pageNumberTextInputLayout.setError("Enter Ang Number");
            } else {
                if (!isValidPageNumber(pageNumberEditText.getText().toString())) {
                    pageNumberTextInputLayout.setError("Enter Ang Number between 1 to 40");
                } else if (Integer.parseInt(pageNumberEditText.getText().toString()) <= 0 || Integer.parseInt(pageNumberEditText.getText().toString()) > 40) {
                    pageNumberTextInputLayout.setError("Enter Ang Number between 1 to 40");
                } else {
                    return;
                }
            }
            if (imm != null) {
                imm.showSoftInput(pageNumberEditText, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Shows the progress indicator first and hides it again on every failing path, so it stays
     * visible only while an accepted page hands over to MainActivity.
     */
    private void onConfirmPage(View view, InputMethodManager imm, EditText pageNumberEditText, TextInputLayout pageNumberTextInputLayout, SharedPreferences pref, View buttonView) {
        view.findViewById(IdRes.progress_indicator).setVisibility(View.VISIBLE);
        // Hide the keyboard.
        if (imm != null) {
            imm.hideSoftInputFromWindow(pageNumberEditText.getWindowToken(), 0);
        }
        if (pageNumberEditText.getText().toString().equals("")) {
            pageNumberTextInputLayout.setError("Enter Ang Number");
            view.findViewById(IdRes.progress_indicator).setVisibility(View.INVISIBLE);
            if (imm != null) {
                imm.showSoftInput(pageNumberEditText, InputMethodManager.SHOW_FORCED);
            }
        } else {
            if (!isValidPageNumber(pageNumberEditText.getText().toString())) {
                pageNumberTextInputLayout.setError("Enter Ang Number between 1 to 40");
                view.findViewById(IdRes.progress_indicator).setVisibility(View.INVISIBLE);
                if (imm != null) {
                    imm.showSoftInput(pageNumberEditText, InputMethodManager.SHOW_FORCED);
                }
            } else if (Integer.parseInt(pageNumberEditText.getText().toString()) <= 0 || Integer.parseInt(pageNumberEditText.getText().toString()) > 40) {
                pageNumberTextInputLayout.setError("Enter Ang Number between 1 to 40");
                view.findViewById(IdRes.progress_indicator).setVisibility(View.INVISIBLE);
                if (imm != null) {
                    imm.showSoftInput(pageNumberEditText, InputMethodManager.SHOW_FORCED);
                }
            } else {
                SharedPreferences.Editor edit = pref.edit();
                // Stored zero-based, so entering 1 saves 0 and entering 40 saves 39, the same 0 to
                // 39 range that PageFragment's lookup methods map.
                edit.putInt("PageNumberAnandSahib", Integer.parseInt(pageNumberEditText.getText().toString()) - 1); // '0': first page
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the activity started next already sees the new value.
                edit.apply();
                startActivity(new Intent(getContext(), MainActivity.class));
                // Finishing the host activity after starting a fresh MainActivity leaves the new
                // one in its place rather than stacked on top.
                requireActivity().finish();
            }
        }
    }

    static PageNumberDialogFragment newInstance() {
        PageNumberDialogFragment pageNumberDialogFragment = new PageNumberDialogFragment();
        // Leaves the fragment without an arguments bundle; onCreateView reads no arguments.
        pageNumberDialogFragment.setArguments(null);
        return pageNumberDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.dialog_page_number, container, false);
        SharedPreferences pref = PreferenceStore.get(requireContext());
        TextInputLayout pageNumberTextInputLayout = view.findViewById(IdRes.page_number_input_layout);
        EditText pageNumberEditText = view.findViewById(IdRes.page_number_edit_text);
        pageNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button buttonView = view.findViewById(IdRes.confirm_button);
        // The button background is a drawable resource id stored under "ButtonDrawable", with
        // GlobalVariables.defaultThemeOverlay as the fallback.
        buttonView.setBackgroundResource(pref.getInt("ButtonDrawable", GlobalVariables.defaultThemeOverlay));
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Show the keyboard when the dialog box opens.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        // Needs the fragment to be shown as a dialog, because requireNonNull throws if getDialog()
        // or its window is null. SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard
        // when it receives focus.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Kept hidden until onConfirmPage shows it.
        view.findViewById(IdRes.progress_indicator).setVisibility(View.INVISIBLE);
        LinearLayout pageNumberLinearLayout = view.findViewById(IdRes.page_number_container);
        TextView pageNumberTextView = view.findViewById(IdRes.page_number_title);
        // Night mode colours.
        if (pref.getString("NightMode", "No").equals("Yes")) {
            pageNumberLinearLayout.setBackgroundColor(getResources().getColor(ColorRes.dark));
            pageNumberTextView.setTextColor(getResources().getColor(ColorRes.light));
            pageNumberTextInputLayout.setHintTextColor(ColorStateList.valueOf(getResources().getColor(ColorRes.light)));
            pageNumberEditText.setTextColor(getResources().getColor(ColorRes.light));
        } else {
            pageNumberLinearLayout.setBackgroundColor(getResources().getColor(ColorRes.highlight));
            pageNumberTextView.setTextColor(getResources().getColor(ColorRes.dark));
            pageNumberTextInputLayout.setHintTextColor(ColorStateList.valueOf(Color.BLACK));
            pageNumberEditText.setTextColor(getResources().getColor(ColorRes.dark));
        }
        // Both listeners capture the local views, imm and pref, so the dialog needs no fields to
        // share them.
        pageNumberEditText.setOnFocusChangeListener((v, hasFocus) -> onPageFieldFocusChanged(imm, pageNumberEditText, pageNumberTextInputLayout, v, hasFocus));


        buttonView.setOnClickListener(v -> onConfirmPage(view, imm, pageNumberEditText, pageNumberTextInputLayout, pref, v));

        return view;
    }

}
