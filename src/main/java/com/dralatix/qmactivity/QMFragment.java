package com.dralatix.qmactivity;

import android.support.v4.app.Fragment;

/**
 * Base of the app's support-library fragments.
 */
public class QMFragment extends Fragment {
}
