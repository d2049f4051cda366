/*
 * Shows the text-translation history in a RecyclerView with ad slots mixed in. Row 0 is an empty
 * spacer layout, every row whose position is a multiple of five is a native-ad container, and all
 * other rows map back to entries of listHistory. Each entry row shows its origin and destination
 * text and forwards taps to the callback. Its overflow menu toggles a bookmark, opens the detail
 * view or deletes the entry after confirmation, writing through the two Room DAOs fetched in the
 * constructor. getItemViewType, getItemCount and the index formula in onBindViewHolder must all
 * agree on this same slot layout.
 */
package app.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrinex.text.speech.camera.translate.dictionary.R;
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase;

import app.callback.DeleteItemListener;
import app.dialog.DeleteConfirmDialog;
import app.data.dao.TextBookmarkDao;
import app.data.dao.SavedItemDao;
import app.data.model.TextBookmark;
import app.data.model.TextHistory;
import app.data.util.AdsHelper;
import app.history.listener.TextHistoryClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class TextHistoryAdapter extends RecyclerView.Adapter<TextHistoryAdapter.HistoryViewHolder> {

    /**
     * These values only need to be distinct, because onCreateViewHolder compares viewType against
     * each of them to choose a layout.
     */
    private final int MONITIZATION_TYPE = 0;
    private final int CONTENT_TYPE = 1;
    private final int AD_EMPTY_TYPE = 2;

    /**
     * This context is used for the popup, toasts and delete dialog. It is also cast to Activity
     * for native ads, so it must be an Activity.
     */
    private final Context mContext;
    /**
     * The adapter stores the reference it is given without copying it. A content row at position p
     * reads index p - (p/5 + 1). After a delete this field is replaced by a freshly loaded list.
     */
    private ArrayList<TextHistory> listHistory;
    private final TextHistoryClickListener callback;

    /**
     * Both DAOs are fetched once here from the same database accessor and then kept in the final
     * fields at the end of the class.
     */
    public TextHistoryAdapter(Context mContext, ArrayList<TextHistory> listHistory, TextHistoryClickListener callback) {
        this.mContext = mContext;
        this.listHistory = listHistory;
        this.callback = callback;
        textHistoryDao = AppTranslatorRoomDatabase.getRoomDbInstance(mContext).getTextHistoryDao();
        textBookmarkDao = AppTranslatorRoomDatabase.getRoomDbInstance(mContext).getTextBookmarkDao();
    }

    /**
     * Copies the id and every origin and destination field into a new TextBookmark, so the
     * bookmark shares the history row's id. That shared id is what lets the unbookmark branch
     * remove it with deleteById(model.getId()). The saved flag is not copied, and the insert runs
     * synchronously on the calling thread, which is the UI thread when reached from the menu.
     */
    private void saveNewlyAddedModel(TextHistory item) {
        TextBookmark finalModel = new TextBookmark();
        finalModel.setId(item.getId());

        finalModel.setOriginText(item.getOriginText());
        finalModel.setOriginFlagName(item.getOriginFlagName());
        finalModel.setOriginFlagCode(item.getOriginFlagCode());
        finalModel.setOriginFlagImage(item.getOriginFlagImage());
        finalModel.setOriginTtsCode(item.getOriginTtsCode());

        finalModel.setDestinationText(item.getDestinationText());
        finalModel.setDestinationFlagImage(item.getDestinationFlagImage());
        finalModel.setDestinationFlagCode(item.getDestinationFlagCode());
        finalModel.setDestinationFlagName(item.getDestinationFlagName());
        finalModel.setDestinationTtsCode(item.getDestinationTtsCode());
        textBookmarkDao.insertSingle(finalModel);
    }

    /**
     * Position 0 is the spacer and multiples of five are ads. For example, 0 is the spacer, 1–4
     * are content, 5 is an ad, 6–9 are content and 10 is an ad.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return AD_EMPTY_TYPE;
        } else if (position % 5 == 0) {
            return MONITIZATION_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    /**
     * The native ad starts loading when the holder is created, not when it is bound, so a recycled
     * ad holder keeps its loaded ad. The ad layout's root must be a FrameLayout for the cast to
     * succeed.
     */
    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == AD_EMPTY_TYPE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_text_history, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_native_generic_container, parent, false);
            AdsHelper.loadNativeAd((Activity) mContext, (FrameLayout) view);
        }

        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {

        // The spacer row has nothing to bind.
        if (position == 0) {
            return;
        }

        if (position % 5 == 0) {
            // Monitization view DONT need to bhild any view;
            return;
        }

        // Subtracts one for the spacer and one for each ad slot at or before this position. For
        // example, position 6 gives 6 - (1 + 1) = 4, and position 11 gives 11 - (2 + 1) = 8.
        int i = position - (position / 5 + 1);
        TextHistory model = listHistory.get(i);

        holder.tvOriginText.setText(model.getOriginText());
        holder.tvDestinationText.setText(model.getDestinationText());

        // Listeners are set again on every bind, so a recycled holder never keeps the model of the
        // row it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClicked(model);
            }
        });

        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A new popup menu is built on every tap of the menu icon, anchored to that
                    // icon.
                    PopupMenu popupMenu = new PopupMenu(mContext, v);
                    MenuInflater inflater = popupMenu.getMenuInflater();
                    inflater.inflate(R.menu.list_menu_popup, popupMenu.getMenu());
                    // add OnMenuItemClickListener
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.bookMarkItem:
                                    try {
                                        // Toggles the bookmark. The in-memory flag is flipped
                                        // first and the history row is then updated, so the flag
                                        // persists in the database.
                                        if (model.isSaved()) {
                                            model.setSaved(false);
                                            // Removes the bookmark that shares this entry's id,
                                            // then saves the history row with saved set to false.
                                            textBookmarkDao.deleteById(model.getId());
                                            textHistoryDao.updateSingle(model);
                                            Toast.makeText(mContext, R.string.tans_is_unbookmarked, Toast.LENGTH_SHORT).show();
                                        } else {
                                            model.setSaved(true);
                                            // Inserts the bookmark copy before updating the
                                            // history row to saved.
                                            saveNewlyAddedModel(model);
                                            textHistoryDao.updateSingle(model);
                                            Toast.makeText(mContext, R.string.tans_is_bookmarked, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        // If a DAO call throws, the toast is skipped, although the
                                        // model's flag has already been flipped in memory.
                                        e.printStackTrace();
                                    }
                                    return true;
                                case R.id.detailItem:
                                    // Does the same as tapping the row itself.
                                    callback.onItemClicked(model);
                                    return true;
                                case R.id.deleteItem:
                                    try {
                                        // Nothing is deleted until the dialog calls
                                        // deleteThisItem.
                                        DeleteConfirmDialog dialog = new DeleteConfirmDialog(mContext, new DeleteItemListener() {
                                            @Override
                                            public void deleteThisItem() {
                                                textHistoryDao.deleteSingle(model);
                                                // Clearing empties the list instance the adapter
                                                // currently holds, which may be the one passed to
                                                // the constructor. After the reassignment below, the
                                                // adapter no longer shares that instance.
                                                listHistory.clear();
                                                // The cast requires getAll to return an ArrayList.
                                                // The reloaded list is reversed relative to getAll's
                                                // order, and the full data-set notification is used
                                                // because removing one entry shifts every later ad
                                                // slot and changes the item count.
                                                listHistory = (ArrayList<TextHistory>) textHistoryDao.getAll();
                                                Collections.reverse(listHistory);
                                                notifyDataSetChanged();
                                            }
                                        });
                                        dialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                default:
                                    return onMenuItemClick(item);
                            }
                        }
                    });
                    // MenuPopupHelper shows the menu with icons, aligned to the end of the tapped
                    // view. The PopupMenu only supplies the menu contents and the click listener.
                    MenuPopupHelper menuHelper = new MenuPopupHelper(mContext, (MenuBuilder) popupMenu.getMenu(), v);
                    menuHelper.setForceShowIcon(true);
                    menuHelper.setGravity(Gravity.END);
                    menuHelper.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Adds one spacer plus one ad slot for each full block of four entries. For example, n = 4
     * gives 4 + 1 + 1 = 6 rows (ad at 5), n = 8 gives 8 + 2 + 1 = 11 rows (ads at 5 and 10), and n
     * = 0 gives just the spacer.
     */
    @Override
    public int getItemCount() {
        return listHistory.size() + (listHistory.size()) / 4 + 1;
    }

    /**
     * One holder class serves all three layouts. For spacer and ad rows the looked-up views are
     * never read, because binding returns before touching them.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOriginText;
        public TextView tvDestinationText;
        public ImageView ivMenu;

        public HistoryViewHolder(View view) {
            super(view);
            tvOriginText = view.findViewById(R.id.tvOriginText);
            tvDestinationText = view.findViewById(R.id.tvDestinationText);
            ivMenu = view.findViewById(R.id.ivMenu);
        }
    }

    // from dabase access dao
    private final SavedItemDao textHistoryDao;
    /**
     * Both DAOs are assigned in the constructor. textHistoryDao updates, deletes and reloads
     * history rows, while this one inserts bookmarks and deletes them by id.
     */
    private final TextBookmarkDao textBookmarkDao;
}
