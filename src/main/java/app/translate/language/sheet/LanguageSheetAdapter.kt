/*
 * Shows a list of LanguageItem rows, each with a flag image loaded by Glide and the item's
 * flagName, and passes the tapped row's item to a LanguageSelectListener. The adapter must be
 * built with the three-argument constructor, because only that constructor sets the context, list
 * and callback. The empty primary constructor leaves these lateinit fields unset, so counting or
 * binding rows would then throw.
 */
package app.translate.language.sheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrinex.text.speech.camera.translate.dictionary.R
import com.zalrinex.text.speech.camera.translate.dictionary.listeners.LanguageSelectListener
import language.flag.LanguageItem
import com.bumptech.glide.Glide

class LanguageSheetAdapter() : RecyclerView.Adapter<LanguageSheetAdapter.LanguageViewHolder>() {

    private lateinit var list: ArrayList<LanguageItem>
    private lateinit var callBack: LanguageSelectListener
    private lateinit var mContext: Context

    constructor(
        mContext: Context,
        list: ArrayList<LanguageItem>,
        callBack: LanguageSelectListener,
    ) : this() {
        this.mContext = mContext
        this.list = list
        this.callBack = callBack
    }

    /**
     * Reads the size of the stored list reference on each call, so changes to that same ArrayList
     * appear after a notify call.
     */
    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = list[position]

        // loads the flag image into the row's image view
        Glide.with(mContext).load(language.flagImage).into(holder.languageIv)
        holder.languageTv.text = language.flagName

        // Each bind sets a new listener that captures this position's item, so a recycled holder
        // never reports the item it showed earlier.
        holder.itemView.setOnClickListener {
            callBack.onTranslatorLanguageSelected(language)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent's
        // layout params still apply to it.
        return LanguageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_sheet_languages, parent, false)
        )
    }

    /**
     * Looks up both views once per holder, so binding only has to set their content.
     */
    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var languageIv: ImageView = view.findViewById(R.id.langIv)
        var languageTv: TextView = view.findViewById(R.id.langTv)
    }

}
