/*
 * Shows translation history in a RecyclerView with a blank first row and a native ad slot at every
 * fifth position, and maps the other positions to indices in the history list. Each history row
 * passes taps to the LanguageClickListener and offers a popup menu to view the entry, toggle its
 * bookmark, or delete it after confirmation. A bookmark is created by copying the history row into
 * a new record with the same id. That shared id lets BookmarkDao.deleteById remove the bookmark
 * later, and the history row's saved flag records whether a bookmark was made.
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
import app.history.listener.LanguageClickListener;
import app.data.util.AdsHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * history adapter deals to show items in recyclerview
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    /**
     * A confirmed delete clears this list and replaces it with a fresh, reversed copy from the
     * database. A bookmark toggle only changes the model object held in it.
     */
    private ArrayList<TranslationSnapshot> listHistory;
    private final Context mContext;
    private final LanguageClickListener callback;
    /**
     * History rows change only through camHistoryDao; camBookmarkDao only inserts or removes the
     * bookmark copy of a history row.
     */
    private final CameraHistoryDao camHistoryDao;
    private final BookmarkDao camBookmarkDao;

    // constants
    private final int MONITIZATION_TYPE = 0;
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; AD_EMPTY_TYPE is the blank
     * first row and MONITIZATION_TYPE each ad slot.
     */
    private final int CONTENT_TYPE = 1;
    private final int AD_EMPTY_TYPE = 2;

    /**
     * we are passing a listener on constructor to know it when user click on a specific item
     */
    public HistoryAdapter(Context mContext, ArrayList<TranslationSnapshot> listHistory, LanguageClickListener callback) {
        // mContext must be an Activity, because onCreateViewHolder casts it to load ads.
        this.mContext = mContext;
        this.listHistory = listHistory;
        this.callback = callback;
        this.camHistoryDao = AppTranslatorRoomDatabase.getRoomDbInstance(mContext).getCameraHistoryDao();
        this.camBookmarkDao = AppTranslatorRoomDatabase.getRoomDbInstance(mContext).getCameraBookmarkDao();
    }


    @Override
    public int getItemCount() {
        int n = listHistory.size();
        // Content rows plus one ad per four rows plus the blank row: 5 entries give 5 + 1 + 1 = 7
        // positions, with position 5 the ad and position 6 the fifth entry.
        return n + n / 4 + 1;
    }

    // helper function to determine the type of item inside list
    @Override
    public int getItemViewType(int position) {
        // Position 0 is divisible by five too, so it is checked first to keep it the blank row
        // rather than an ad.
        if (position == 0) {
            return AD_EMPTY_TYPE;
        } else if (position % 5 == 0) {
            return MONITIZATION_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Blank and ad holders have no text or menu views, so nothing is bound for them.
        if (position == 0) {
            return;
        } else if (position % 5 == 0) {
            return;
        }

        // Removes the blank row and earlier ads from the position: 6 - (1 + 1) = 4 gives the fifth
        // entry, and 9 - 2 = 7 gives the eighth.
        int index = position - (position / 5 + 1);

        final TranslationSnapshot model = listHistory.get(index);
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
                                // The detail item breaks out to the return true after the switch,
                                // giving the same result as tapping the row.
                                case R.id.detailItem:
                                    callback.onItemClicked(model);
                                    break;
                                case R.id.bookMarkItem:


                                    try {
                                        // The saved flag picks the direction. A saved row loses
                                        // its bookmark by the shared id, and an unsaved row gets a
                                        // new bookmark built from its fields. Either way the
                                        // history row is written back with the flipped flag, so
                                        // the next toggle goes the other way.
                                        if (model.isSaved()) {
                                            model.setSaved(false);
                                            camBookmarkDao.deleteById(model.getId());
                                            camHistoryDao.updateSingle(model);
                                            Toast.makeText(mContext, R.string.tans_is_unbookmarked, Toast.LENGTH_SHORT).show();
                                        } else {
                                            model.setSaved(true);
                                            // If the insert throws, the catch skips the history
                                            // update, and only the model in memory stays marked
                                            // saved.
                                            saveNewlyAddedModel(model);
                                            camHistoryDao.updateSingle(model);
                                            Toast.makeText(mContext, R.string.tans_is_bookmarked, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                case R.id.deleteItem:
                                    try {
                                        // Only creating and showing the dialog is inside this try;
                                        // the deletion runs later, in deleteThisItem.
                                        new DeleteConfirmDialog(mContext, new DeleteItemListener() {
                                            @Override
                                            public void deleteThisItem() {
                                                // Only the history row is deleted; any bookmark
                                                // copied from it stays in BookmarkDao.
                                                camHistoryDao.deleteSingle(model);

                                                // clear the list items
                                                listHistory.clear();
                                                // The whole list is reloaded rather than one element
                                                // removed, so the item count and position mapping
                                                // start again from the stored rows; the cast needs
                                                // getAll to return an ArrayList.
                                                listHistory = (ArrayList<TranslationSnapshot>) camHistoryDao.getAll();
                                                Collections.reverse(listHistory);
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

                    // MenuPopupHelper replaces popup.show() so that icons can be forced visible
                    // and the menu aligned to the anchor's end edge; the cast relies on
                    // PopupMenu's menu being a MenuBuilder.
                    MenuPopupHelper menuHelper = new MenuPopupHelper(mContext, (MenuBuilder) popup.getMenu(), view);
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
     * Copies every text, flag and TTS field of the history row, and also its id. The bookmark
     * toggle's deleteById and BookmarkAdapter's lookup of the history row both depend on that id.
     */
    private void saveNewlyAddedModel(TranslationSnapshot translate) {
        TranslationRecord cameraBookmarkModel = new TranslationRecord();
        cameraBookmarkModel.setId(translate.getId());
        cameraBookmarkModel.setOriginText(translate.getOriginText());
        cameraBookmarkModel.setOriginFlagName(translate.getOriginFlagName());
        cameraBookmarkModel.setOriginFlagCode(translate.getOriginFlagCode());
        cameraBookmarkModel.setOriginFlagImage(translate.getOriginFlagImage());
        cameraBookmarkModel.setOriginTtsCode(translate.getOriginTtsCode());
        cameraBookmarkModel.setDestinationText(translate.getDestinationText());
        cameraBookmarkModel.setDestinationFlagImage(translate.getDestinationFlagImage());
        cameraBookmarkModel.setDestinationFlagCode(translate.getDestinationFlagCode());
        cameraBookmarkModel.setDestinationFlagName(translate.getDestinationFlagName());
        cameraBookmarkModel.setDestinationTtsCode(translate.getDestinationTtsCode());
        camBookmarkDao.insertSingle(cameraBookmarkModel);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == AD_EMPTY_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_camera_history, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            // The ad loads when the holder is created, so a recycled ad holder shows its existing
            // ad instead of requesting another.
            AdsHelper.loadNativeAd((Activity) mContext, (FrameLayout) view);
        }
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOriginText, tvDestinationText;
        public ImageView ivMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            // These ids exist only in the history row layout; blank and ad holders keep null
            // fields, which is why binding skips those positions.
            tvOriginText = itemView.findViewById(R.id.tvOriginText);
            tvDestinationText = itemView.findViewById(R.id.tvDestinationText);
            ivMenu = itemView.findViewById(R.id.ivMenu);
        }
    }

}
