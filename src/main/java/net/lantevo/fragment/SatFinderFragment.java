/*
 * Support Fragment subclass that adds no members or behavior of its own.
 */
package net.lantevo.fragment;

import android.support.v4.app.Fragment;

public class SatFinderFragment extends Fragment {
}
