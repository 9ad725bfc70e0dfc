/*
 * A tab that only inflates fragment_tab_one and has no logic.
 */
package com.garvebex.convert

import androidx.fragment.app.Fragment
import com.cs.compres.mfgszhq.R

class TabOneFragment : Fragment(R.layout.fragment_tab_one)
