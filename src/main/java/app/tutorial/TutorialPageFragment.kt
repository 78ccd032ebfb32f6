/*
 * Common base class for tutorial pages, adding nothing to BaseFragment.
 */
package app.tutorial

import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment

open class TutorialPageFragment : BaseFragment() {

  companion object {
  }

}
