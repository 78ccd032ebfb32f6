/*
 * Hosts a ViewPager of child fragments that subclasses fill by adding pages, each given as a
 * fragment class, an argument bundle and a title. The inner adapter keeps these in parallel lists
 * and creates each fragment from its class name when the pager asks for it. It also writes the
 * lists into the saved state, so onCreate can rebuild them before any view exists. Subclasses add
 * pages in onViewCreated, and onActivityCreated then attaches the adapter. The previous and next
 * buttons, the back key and page selection move through the pages, keep the title, indicator and
 * next label in step, and finish the activity past either end.
 */
package com.starmicronics.starquicksetuputility.fragment.common.pager

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import app.binding.PagerBinding
import com.starmicronics.starquicksetuputility.R
import androidx.fragment.app.FragmentStatePagerAdapter

open class PagerFragment : BaseFragment() {
    companion object {
        /**
         * Serves both as the offscreen page limit and as the cap at which addPage stops adding
         * pages.
         */
        private const val INSTANTIATE_PAGE_NUMBER = 10
    }

    private var _binding: PagerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    protected val binding get() = _binding!!

    protected lateinit var viewPager: HoldableViewPager
    private var _pagerAdapter: FragmentPageAdapter? = null
    protected val pagerAdapter get() = _pagerAdapter

    /**
     * When true, the back key finishes the activity instead of going back a page.
     */
    protected var finishPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The adapter belongs to the fragment, not its view, so the page list outlives view
        // recreation; restoring here comes before the onViewCreated of subclasses.
        _pagerAdapter = FragmentPageAdapter(childFragmentManager)

        if (savedInstanceState != null) {
            pagerAdapter?.restoreState(savedInstanceState)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PagerBinding.inflate(inflater, container, false)
        viewPager = binding.root.findViewById(R.id.viewPager)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no pages, getPageTitle gives an empty string, so the title is cleared rather than
        // failing.
        requireActivity().setTitle(pagerAdapter?.getPageTitle(0))
        viewPager.offscreenPageLimit = INSTANTIATE_PAGE_NUMBER
        viewPager.adapter = pagerAdapter
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // On key release go back one page, or close on the first page or the finish page
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return@setOnKeyListener false
            }
            if (event.action != KeyEvent.ACTION_DOWN) {
                if (!finishPage && viewPager.currentItem != 0) {
                    viewPager.currentItem = viewPager.currentItem - 1
                } else {
                    requireActivity().finish()
                }
            }
            // Returning true consumes every back key event, down events included, although only
            // non-down events act.
            true
        }
        // The root view must be focusable and hold focus to receive the back key events handled
        // above.
        view.isFocusableInTouchMode = true
        view.requestFocusFromTouch()

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                updateNextButton()
                requireActivity().setTitle(pagerAdapter?.getPageTitle(position))
                binding.pageIndicator.selectPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        binding.prevButton.setOnClickListener {
            // On the first page the previous button closes the activity.
            if (viewPager.currentItem == 0) {
                requireActivity().finish()
            }
            viewPager.currentItem = viewPager.currentItem - 1
        }
        binding.nextButton.setOnClickListener {
            // Finishes on the last page: with three pages and currentItem 2, 2 + 1 equals the
            // count of 3.
            if (pagerAdapter?.count == viewPager.currentItem + 1) {
                requireActivity().finish()
            } else {
                viewPager.currentItem = viewPager.currentItem + 1
            }
        }
    }

    protected open fun updateNextButton() {
        // Uses the indicator's page count, not the adapter's, so the label follows
        // buildIndicators; with two indicators and currentItem 1 it shows Finish.
        binding.nextButton.text = getString(if (binding.pageIndicator.pagesNumber == viewPager.currentItem + 1) R.string.Common_Finish else R.string.Common_Next)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the page list under the keys restoreState reads back.
        pagerAdapter?.saveState(outState)
    }

    /**
     * Keeps the page list as three parallel lists sharing indices, so each add or remove touches
     * all three.
     */
    inner class FragmentPageAdapter(private val fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
        private val classNames = ArrayList<String>()
        private val argsList = ArrayList<Bundle>()
        private val titles = ArrayList<String>()

        fun addPage(clazz: Class<*>, args: Bundle, title: String) {
            // Pages past the cap are dropped silently.
            if (INSTANTIATE_PAGE_NUMBER <= classNames.size) {
                return
            }
            val className = clazz.name
            addEntry(className, args, title)
        }

        private fun addEntry(className: String, args: Bundle, title: String) {
            classNames.add(className)
            argsList.add(args)
            titles.add(title)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return classNames.size
        }

        override fun getItem(position: Int): Fragment {
            // Builds a new fragment from the stored class name and arguments, so each page class
            // needs the public no-argument constructor Fragment.instantiate relies on.
            return Fragment.instantiate(
                activity!!.applicationContext,
                classNames[position],
                argsList[position]
            )
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Out-of-range positions yield an empty title instead of throwing.
            return if (position < titles.size) titles[position] else ""
        }

        // A page keeps its position while its fragment is still held by the fragment manager
        override fun getItemPosition(obj: Any): Int {
            for (i in classNames.indices) {
                if (i < fragmentManager.fragments.size && obj == fragmentManager.fragments[i]) {
                    return POSITION_UNCHANGED
                }
            }
            // POSITION_NONE makes the ViewPager drop that fragment on notifyDataSetChanged.
            return POSITION_NONE
        }

        /**
         * Removes every fragment held by the child manager in one transaction, then empties the
         * lists.
         */
        fun clearPages() {
            fragmentManager.beginTransaction().run {
                for (fragment in fragmentManager.fragments) {
                    remove(fragment)
                }
                commit()
            }
            classNames.clear()
            argsList.clear()
            titles.clear()
        }

        fun removeLastPage() {
            // The first page is never removed.
            if (classNames.size <= 1) {
                return
            }
            // Takes the manager's last-held fragment as the last page and reuses its index for the
            // lists, so fragment order in the manager must match page order.
            val index = fragmentManager.fragments.size - 1
            val fragment = fragmentManager.fragments[index]
            fragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit()
            classNames.removeAt(index)
            argsList.removeAt(index)
            titles.removeAt(index)
            notifyDataSetChanged()
        }

        fun restoreState(savedInstanceState: Bundle) {
            val newClassNames = savedInstanceState.getStringArray("save_key_class_name")
            val newArgs = savedInstanceState.getParcelableArray("save_key_bundle")
            val newTitles = savedInstanceState.getStringArray("save_key_title")

            // Lists are cleared first, so if any of the three arrays is missing the adapter ends
            // up with no pages.
            classNames.clear()
            argsList.clear()
            titles.clear()
            if (newClassNames != null && newArgs != null && newTitles != null) {
                for (i in newClassNames.indices) {
                    val entry = newClassNames[i]
                    // Entries are matched by index across the arrays; calling addEntry directly
                    // means restored pages bypass the cap in addPage.
                    val args = newArgs[i] as Bundle
                    val title = newTitles[i]
                    addEntry(entry, args, title)
                }
            }
        }

        fun saveState(outState: Bundle) {
            outState.putStringArray("save_key_class_name", classNames.toTypedArray())
            outState.putParcelableArray("save_key_bundle", argsList.toTypedArray())
            outState.putStringArray("save_key_title", titles.toTypedArray())
        }
    }
}
