package com.quanolin.masterkegel.ui.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the tab fragments hosted by the main screen.
 */
public class BaseFragment extends Fragment {
}
