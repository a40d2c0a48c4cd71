// Stand-in for AndBase's AbAlertDialogFragment: only its click-listener interface is used (by AbDialogUtil.showAlertDialog).
package com.ab.fragment;

public class AbAlertDialogFragment {

    public interface AbDialogOnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
