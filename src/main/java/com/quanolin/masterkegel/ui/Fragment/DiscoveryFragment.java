package com.quanolin.masterkegel.ui.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The discovery tab of KegelMainActivity; it has no content of its own yet.
 */
public class DiscoveryFragment extends Fragment {
}
