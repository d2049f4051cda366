/*
 * Shows saved bookmarks in a RecyclerView with a blank first row and a native ad slot at every
 * fifth position, and maps each other position back to an index in the bookmark list. Each
 * bookmark row passes taps to the PhraseClickListener and opens a popup menu. Both remove actions
 * in that menu delete the bookmark through BookmarkDao, clear the saved flag on the history row
 * with the same id, and then reload the whole list from the database. getItemCount,
 * getItemViewType and onBindViewHolder share the same slot arithmetic, so changing the ad spacing
 * means changing all three together.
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

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import com.zalrinex.text.speech.camera.translate.dictionary.R;
import com.zalrinex.text.speech.camera.translate.dictionary.utils.AppTranslatorRoomDatabase;

import app.callback.DeleteItemListener;
import app.dialog.DeleteConfirmDialog;
import app.data.model.TranslationRecord;
import app.data.model.TranslationSnapshot;
import app.data.dao.BookmarkDao;
import app.data.dao.CameraHistoryDao;
import app.history.listener.PhraseClickListener;
import app.data.util.AdsHelper;

import java.util.ArrayList;
import java.util.Collections;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {

    /**
     * The first removal clears the list given to the constructor and then stops using it,
     * replacing it with a new list loaded from the database.
     */
    private ArrayList<TranslationRecord> listBookmarks;
    private final Context mContext;
    private final PhraseClickListener callback;
    private final CameraHistoryDao cameraHistoryDao;
    private final BookmarkDao cameraBookmarkDao;

    // constants
    private final int MONITIZATION_TYPE = 0;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder:
     * MONITIZATION_TYPE marks ad slots and AD_EMPTY_TYPE the blank first row.
     */
    private final int CONTENT_TYPE = 1;
    private final int AD_EMPTY_TYPE = 2;


    /**
     * The context must be an Activity, because onCreateViewHolder casts it when loading ads; it
     * also supplies the database instance for both DAOs.
     */
    public BookmarkAdapter(Context mContext, ArrayList<TranslationRecord> listBookmarks, PhraseClickListener callback) {
        this.mContext = mContext;
        this.listBookmarks = listBookmarks;
        this.callback = callback;
        this.cameraHistoryDao = AppTranslatorRoomDatabase.getRoomDbInstance(mContext).getCameraHistoryDao();
        this.cameraBookmarkDao = AppTranslatorRoomDatabase.getRoomDbInstance(mContext).getCameraBookmarkDao();
    }

    /** The history row of a removed bookmark is no longer marked saved (it may have been deleted already). */
    private void unmarkHistoryRow(long id) {
        // HistoryAdapter.saveNewlyAddedModel gives each bookmark its history row's id, so the
        // bookmark's id finds that row here.
        TranslationSnapshot cameraModel = cameraHistoryDao.getById(id);
        if (cameraModel != null) {
            cameraModel.setSaved(false);
            cameraHistoryDao.updateSingle(cameraModel);
        }
    }

    @Override
    public int getItemCount() {
        int n = listBookmarks.size();
        // One ad slot per four bookmarks, plus the blank row: 8 bookmarks give 8 + 2 + 1 = 11
        // positions, with 0 blank, 5 and 10 ads and the rest content. An empty list still yields
        // 1, the blank row alone.
        return n + n / 4 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is also a multiple of five, so it must be tested before the ad check to stay
        // the blank row.
        if (position == 0) {
            return AD_EMPTY_TYPE;
        } else if (position % 5 == 0) {
            return MONITIZATION_TYPE;
        } else return CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (position == 0) {
            return;
        } else if (position % 5 == 0) {
            return;
        }

        // Subtracts the blank row and the ads before this position: position 4 gives 4 - (0 + 1) =
        // 3, and position 7 gives 7 - (1 + 1) = 5.
        int index = position - (position / 5 + 1);

        final TranslationRecord model = listBookmarks.get(index);

        holder.tvOriginText.setText(model.getOriginText());
        holder.tvDestinationText.setText(model.getDestinationText());

        holder.tvOriginText.setText(model.getOriginText());
        holder.tvDestinationText.setText(model.getDestinationText());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onItemClicked(model);
            }
        });


        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PopupMenu popup = new PopupMenu(mContext, view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.list_menu_popup, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {

                                case R.id.detailItem:
                                    callback.onItemClicked(model);
                                    break;
                                case R.id.bookMarkItem:
                                    try {
                                        // The bookmark is deleted first, then the history flag is
                                        // cleared, then the list is rebuilt, so the count and
                                        // position mapping follow the stored rows.
                                        cameraBookmarkDao.deleteSingle(model);
                                        unmarkHistoryRow(model.getId());

                                        // clear the list items
                                        listBookmarks.clear();
                                        // If getAll returned another list type, the cast would
                                        // throw and the catch below would leave the adapter
                                        // holding the list just cleared.
                                        listBookmarks = (ArrayList<TranslationRecord>) cameraBookmarkDao.getAll();
                                        Collections.reverse(listBookmarks);
                                        notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;


                                case R.id.deleteItem:

                                    try {
                                        // Deletion waits for confirmation: the dialog calls
                                        // deleteThisItem later, outside this try, so the catch
                                        // only covers errors while building or showing the dialog.
                                        new DeleteConfirmDialog(mContext, new DeleteItemListener() {
                                            @Override
                                            public void deleteThisItem() {
                                                cameraBookmarkDao.deleteSingle(model);
                                                unmarkHistoryRow(model.getId());

                                                // clear the list items
                                                listBookmarks.clear();
                                                listBookmarks = (ArrayList<TranslationRecord>) cameraBookmarkDao.getAll();
                                                Collections.reverse(listBookmarks);
                                                notifyDataSetChanged();
                                            }
                                        }).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                default:
                                    return onMenuItemClick(item);
                            }
                            return true;
                        }
                    });
                    // MenuPopupHelper is used instead of popup.show() so that icons can be forced
                    // visible and the menu aligned to the anchor's end edge; the cast relies on
                    // PopupMenu's menu being a MenuBuilder.
                    MenuPopupHelper popupHelper = new MenuPopupHelper(mContext, (MenuBuilder) popup.getMenu(), view);
                    popupHelper.setForceShowIcon(true);
                    popupHelper.setGravity(Gravity.END);
                    popupHelper.show();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == AD_EMPTY_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_camera_bookmark, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            // The ad is requested once per created holder, not per bind, so a recycled ad holder
            // keeps the ad it already loaded.
            AdsHelper.loadNativeAd((Activity) mContext, (FrameLayout) view);
        }
        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOriginText, tvDestinationText;
        public ImageView ivMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            // The blank and ad layouts lack these ids, so their holders keep null fields;
            // onBindViewHolder returns before it touches them.
            tvOriginText = itemView.findViewById(R.id.tvOriginText);
            tvDestinationText = itemView.findViewById(R.id.tvDestinationText);
            ivMenu = itemView.findViewById(R.id.ivMenu);
        }
    }

}
