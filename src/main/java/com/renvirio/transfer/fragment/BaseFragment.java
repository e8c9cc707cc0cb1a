package com.renvirio.transfer.fragment;

import android.app.Fragment;

/**
 * Base of the app's platform fragments.
 */
public class BaseFragment extends Fragment {
}
