package com.quanolin.masterkegel.ui.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The more tab of KegelMainActivity; it has no content of its own yet.
 */
public class MoreFragment extends Fragment {
}
