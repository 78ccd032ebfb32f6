/*
 * Feeds a list of spool job statuses into a list view, one data-bound card per job. setJobs
 * replaces the whole list and asks the view to redraw. getView inflates a card binding only when
 * no recycled view is offered and keeps that binding in the root's tag. When a view is reused, it
 * reads the binding back from the tag and binds the same view model and the job at that position.
 */
package app.spooler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.binding.ListSpoolJobCardBinding
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.starquicksetuputility.viewmodel.spooler.SpoolJobViewModel

class SpoolJobAdapter(
        private val context: Context,
        private val viewModel: SpoolJobViewModel,
) : BaseAdapter() {
    private var jobs: List<StarSpoolJobStatus> = emptyList()

    fun setJobs(jobList: List<StarSpoolJobStatus>) {
        this.jobs = jobList
        notifyDataSetChanged()
    }

    override fun getCount(): Int = jobs.size

    override fun getItem(position: Int): StarSpoolJobStatus = jobs[position]

    /**
     * The row id is the job's own jobId widened to Long, not the row's position.
     */
    override fun getItemId(position: Int): Long = jobs[position].jobId.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (convertView == null) {
            ListSpoolJobCardBinding
                    .inflate(LayoutInflater.from(context))
                    .also {
                        it.setViewModel(viewModel)
                        it.setStatus(jobs[position])
                        // The else branch below casts this tag back to the binding, so every root
                        // view made here must carry it.
                        it.root.tag = it
                    }
                    .root
        } else {
            (convertView.tag as ListSpoolJobCardBinding).let {
                it.setViewModel(viewModel)
                it.setStatus(jobs[position])
            }
            convertView
        }
    }
}
