package com.jaltelio.QDReader;

import androidx.fragment.app.Fragment;

/**
 * Root of the app's older fragments (fragment.BaseFragment and the pages of the main tabs).
 */
public class QDBaseFragment extends Fragment {
}
