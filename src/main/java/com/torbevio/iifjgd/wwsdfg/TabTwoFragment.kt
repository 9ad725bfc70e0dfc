/*
 * A tab that only inflates fragment_tab_two and has no logic.
 */
package com.torbevio.iifjgd.wwsdfg

import androidx.fragment.app.Fragment
import com.cs.compres.mfgszhq.R

class TabTwoFragment : Fragment(R.layout.fragment_tab_two)
