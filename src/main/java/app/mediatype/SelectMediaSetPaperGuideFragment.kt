/*
 * Shows the paper-guide instruction step, binding the activity-scoped SelectMediaTypeViewModel
 * into its layout. onViewCreated reports step 3, loads a drawable into guideImage through Glide,
 * and starts collecting replacement events. Those events push the roll page onto the back stack or
 * pop back to the previous page.
 */
package app.mediatype

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.LabelSetPaperGuideBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel
import kotlinx.coroutines.launch

class SelectMediaSetPaperGuideFragment : BaseMediaPaperGuideFragment() {
    private val viewModel: SelectMediaTypeViewModel by activityViewModels()
    private var binding: LabelSetPaperGuideBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window this throws.
     */
    private fun getBinding(): LabelSetPaperGuideBinding {
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LabelSetPaperGuideBinding.inflate(inflater, container, false)
        binding!!.setModel(viewModel)
        binding!!.lifecycleOwner = viewLifecycleOwner
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setCurrentStep(3)

        // Both Glide caches are bypassed, so the drawable is decoded again on every view creation
        // instead of reused from memory or disk.
        Glide.with(this)
            .load(R.drawable.label_set_paper_guide)
            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(
                true
            )
            .into(getBinding().guideImage)

        setReplaceEvent()
    }

    /**
     * Runs only while the view is at least STARTED and ends once the view is destroyed, as after
     * the replace below, so only the page on screen acts on an event.
     */
    private fun setReplaceEvent() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // SetRoll and Pop are the only types handled; any other type taken from the event is
            // ignored.
            viewModel.replacesFlow.collect { event ->
                when (event.take()) {
                    //下一步進入裝紙說明頁面
                    SelectMediaTypeViewModel.ReplaceType.SetRoll -> {
                        // Back-stacked with enter, exit, pop-enter and pop-exit animations, so
                        // popping the back stack returns to this page.
                        parentFragmentManager.beginTransaction()
                            .setCustomAnimations(
                                R.anim.open_in_anim,
                                R.anim.open_out_anim,
                                R.anim.close_in_anim,
                                R.anim.close_out_anim
                            )
                            .addToBackStack(null)
                            .replace(R.id.container, SelectMediaSetRollFragment())
                            .commit()
                    }

                    //退回上一個流程
                    SelectMediaTypeViewModel.ReplaceType.Pop -> {
                        parentFragmentManager.popBackStack()
                    }

                    else -> {}
                }
            }
        }
    }
}
