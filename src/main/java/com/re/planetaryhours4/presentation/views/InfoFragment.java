package com.re.planetaryhours4.presentation.views;

import androidx.fragment.app.Fragment;

import com.re.planetaryhours4.R;

/**
 * The info screen, shown over the pager by the Info menu item.
 */
public class InfoFragment extends Fragment {
    public InfoFragment() {
        super(R.layout.fragment_info);
    }
}
