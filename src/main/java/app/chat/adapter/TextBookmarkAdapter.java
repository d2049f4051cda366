/*
 * Lists text translation bookmarks, with an empty ad placeholder at position 0 and a native ad at
 * every later fifth position; the other positions map back to bookmarks. Each row's menu can
 * remove the bookmark right away or after a confirmation dialog. Both paths delete the bookmark
 * through TextBookmarkDao, clear the saved mark on the matching history row through the
 * SavedItemDao, and reload the list from the database in reversed order. Row taps and the detail
 * entry go to an ExchangeClickListener. getItemCount, getItemViewType and onBindViewHolder use the
 * same slot arithmetic and must change together.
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

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrinex.text.speech.camera.translate.dictionary.R;
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase;

import app.callback.DeleteItemListener;
import app.data.dao.SavedItemDao;
import app.data.dao.TextBookmarkDao;
import app.data.model.TextBookmark;
import app.data.model.TextHistory;
import app.data.util.AdsHelper;
import app.dialog.DeleteConfirmDialog;
import app.history.listener.ExchangeClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class TextBookmarkAdapter extends RecyclerView.Adapter<TextBookmarkAdapter.TextBookmarkViewHolder> {
    private final int MONITIZATION_TYPE = 0;
    private final int CONTENT_TYPE = 1;
    private final int AD_EMPTY_TYPE = 2;
    /**
     * Replaced after each removal by the DAO's current contents; the list handed to the
     * constructor is cleared at that point.
     */
    private ArrayList<TextBookmark> listBookmarks;
    private final Context mContext;
    /**
     * Reaches the history rows so that removing a bookmark can clear their saved flag.
     */
    private final SavedItemDao textHistoryDao;
    private final ExchangeClickListener callback;

    private final TextBookmarkDao textBookmarkDao;


    public TextBookmarkAdapter(Context context, ArrayList<TextBookmark> listHistory, ExchangeClickListener callback) {
        mContext = context;
        this.listBookmarks = listHistory;
        this.callback = callback;
        textHistoryDao = AppTranslatorRoomDatabase.getRoomDbInstance(mContext).getTextHistoryDao();
        textBookmarkDao = AppTranslatorRoomDatabase.getRoomDbInstance(mContext).getTextBookmarkDao();

    }

    /** The history row of a removed bookmark is no longer marked saved (it may have been deleted already). */
    private void unmarkHistoryRow(long id) {
        // Looks the history row up by the bookmark's id, so it finds a match only when both rows
        // share one id.
        TextHistory history = textHistoryDao.getById(id);
        if (history != null) {
            history.setSaved(false);
            textHistoryDao.updateSingle(history);
        }
    }

    @Override
    public int getItemCount() {
        // With 4 bookmarks there are 4 + 1 + 1 = 6 positions: the placeholder at 0, bookmarks at 1
        // to 4, and an ad at 5. With 3 bookmarks there are 3 + 0 + 1 = 4, and no ad row.
        return listBookmarks.size() + listBookmarks.size() / 4 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is matched before the modulo test, which it would also satisfy.
        if (position == 0) return AD_EMPTY_TYPE;
        else if (position % 5 == 0) return MONITIZATION_TYPE;
        else return CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull TextBookmarkViewHolder holder, int position) {

        if (position == 0) return;
        if (position % 5 == 0) return;
        // Skips the placeholder and each earlier ad. Position 4 gives 4 - (0 + 1) = 3; position 6
        // gives 6 - 2 = 4.
        int index = position - (position / 5 + 1);
        TextBookmark model = listBookmarks.get(index);

        // Unlike the chat groups, a text bookmark holds its texts directly, so there is no inner
        // list to index.
        holder.tvOriginText.setText(model.getOriginText());
        holder.tvDestinationText.setText(model.getDestinationText());

        holder.itemView.setOnClickListener(view -> {
            callback.onItemClicked(model);
        });

        holder.ivMenu.setOnClickListener(v -> {
            try {
                PopupMenu popup = new PopupMenu(mContext, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.list_menu_popup, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // This entry removes the bookmark at once, without the confirmation dialog
                        // used by the delete entry; its steps are otherwise the same.
                        if (id == R.id.bookMarkItem) {
                            try {
                                // The bookmark row goes first, then the history flag, then the
                                // reload, so getAll no longer includes the removed bookmark. An
                                // exception in any step is printed and skips the steps after it.
                                textBookmarkDao.deleteSingle(model);
                                unmarkHistoryRow(model.getId());
                                listBookmarks.clear();
                                // The cast needs getAll to return an ArrayList. The reversed list
                                // then drives a full refresh, which also moves the ad slots.
                                listBookmarks = (ArrayList<TextBookmark>) textBookmarkDao.getAll();
                                Collections.reverse(listBookmarks);
                                notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            return true;
                        } else if (id == R.id.detailItem) {
                            callback.onItemClicked(model);
                            return true;
                        } else if (id == R.id.deleteItem) {
                            try {
                                DeleteConfirmDialog dialog = new DeleteConfirmDialog(mContext,
                                        new DeleteItemListener() {
                                            @Override
                                            public void deleteThisItem() {
                                                // Runs only once the user confirms in the dialog.
                                                textBookmarkDao.deleteSingle(model);
                                                unmarkHistoryRow(model.getId());
                                                listBookmarks.clear();
                                                listBookmarks = (ArrayList<TextBookmark>) textBookmarkDao.getAll();
                                                Collections.reverse(listBookmarks);
                                                notifyDataSetChanged();
                                            }
                                        });
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                        return onMenuItemClick(item);
                    }
                });

                // MenuPopupHelper shows the PopupMenu's menu so icons can be forced on and the
                // menu placed at the anchor's end.
                MenuPopupHelper menuHelper = new MenuPopupHelper(mContext, (MenuBuilder) popup.getMenu(), v);
                menuHelper.setForceShowIcon(true);
                menuHelper.setGravity(Gravity.END);
                menuHelper.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @NonNull
    @Override
    public TextBookmarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == AD_EMPTY_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_text_bookmark, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            // Loading begins when the ad container is created; mContext must be an Activity and
            // the layout root a FrameLayout.
            AdsHelper.loadNativeAd((Activity) mContext, (FrameLayout) view);
        }
        return new TextBookmarkViewHolder(view);
    }

    /**
     * Used for all three row layouts, but only bookmark rows read its views.
     */
    public static class TextBookmarkViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOriginText, tvDestinationText;
        public ImageView ivMenu;

        public TextBookmarkViewHolder(View itemView) {
            super(itemView);
            tvOriginText = itemView.findViewById(R.id.tvOriginText);
            tvDestinationText = itemView.findViewById(R.id.tvDestinationText);
            ivMenu = itemView.findViewById(R.id.ivMenu);
        }
    }

}
