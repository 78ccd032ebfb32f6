/*
 * Inflates the first camera tutorial page layout. It keeps the binding only between onCreateView
 * and onDestroyView and adds no behaviour of its own.
 */
package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FragmentCameraTutorialFirstBinding

class BlankPageFragment: TutorialPageFragment() {

  private var binding: FragmentCameraTutorialFirstBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FragmentCameraTutorialFirstBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the binding lets the old view tree be collected while the fragment instance
    // survives.
    binding = null
  }
}
