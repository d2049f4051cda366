/*
 * Shows saved chat bookmarks in a RecyclerView with ad slots mixed in between them. Position 0 is
 * an empty ad placeholder, every later fifth position holds a native ad, and the remaining
 * positions map back to bookmark indices. getItemCount, getItemViewType and onBindViewHolder share
 * the same position arithmetic, so they must be changed together. Each bookmark row opens a popup
 * menu. Its delete entry, once confirmed, removes the bookmark through the Room DAO and reloads
 * the whole list from the database in reversed order. Row taps and the detail entry go to the
 * FavoriteClickListener.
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
import app.data.dao.AppChatBookmarkDao;
import app.data.model.TranslationGroup;
import app.data.util.AdsHelper;
import app.dialog.DeleteConfirmDialog;
import app.history.listener.FavoriteClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class ChatBookmarkAdapter extends RecyclerView.Adapter<ChatBookmarkAdapter.ChatBookmarkViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the three
     * values must stay distinct.
     */
    private final int MONITIZATION_TYPE = 0;
    private final int CONTENT_TYPE = 1;
    private final int AD_EMPTY_TYPE = 2;
    /**
     * Not final because a delete swaps it for a fresh list read from the DAO, after first clearing
     * the list the caller passed in.
     */
    private ArrayList<TranslationGroup> listBookmarks;
    private final Context mContext;
    private final FavoriteClickListener callback;
    private final AppChatBookmarkDao chatBookmarkDao;

    public ChatBookmarkAdapter(Context context, ArrayList<TranslationGroup> listHistory, FavoriteClickListener callback) {
        mContext = context;
        this.listBookmarks = listHistory;
        this.callback = callback;
        // The DAO is fetched once here and later used by the delete callback of the row menu.
        chatBookmarkDao = AppTranslatorRoomDatabase.getRoomDbInstance(mContext).getChatBookmarkDao();
    }

    @Override
    public int getItemCount() {
        // One leading placeholder plus one ad per four bookmarks. With 8 bookmarks there are 8 + 2
        // + 1 = 11 positions: ads at 0, 5 and 10, and bookmarks at 1 to 4 and 6 to 9. With no
        // bookmarks, only the placeholder is shown.
        return listBookmarks.size() + listBookmarks.size() / 4 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first because 0 % 5 is also 0; it gets the empty layout rather
        // than a native ad.
        if (position == 0) return AD_EMPTY_TYPE;
        else if (position % 5 == 0) return MONITIZATION_TYPE;
        else return CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatBookmarkViewHolder holder, int position) {

        // Placeholder and ad rows were inflated from non-bookmark layouts, so binding stops before
        // touching the text views.
        if (position == 0) return;
        if (position % 5 == 0) return;
        // Subtracts the placeholder and every ad slot before this position. Position 6 gives 6 -
        // (1 + 1) = 4, the fifth bookmark; position 9 gives 9 - 2 = 7.
        int index = position - (position / 5 + 1);
        TranslationGroup model = listBookmarks.get(index);

        // Only the first entry of the group is shown, so a group reaching this line must not have
        // an empty list.
        holder.tvOriginText.setText(model.getList().get(0).getOriginText());
        holder.tvDestinationText.setText(model.getList().get(0).getDestinationText());


        // The listener captures this bind's model; rebinding the holder for another position
        // replaces it.
        holder.ivMenuChat.setOnClickListener(v -> {
            try {
                PopupMenu popup = new PopupMenu(mContext, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.list_menu_popup_chat, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.detailChatItem) {
                            callback.onItemClicked(model);
                            return true;
                        } else if (id == R.id.deleteChatItem) {
                            try {
                                DeleteConfirmDialog dialog = new DeleteConfirmDialog(mContext,
                                        new DeleteItemListener() {
                                            @Override
                                            public void deleteThisItem() {
                                                // The row is deleted from the database before the
                                                // reload, so getAll no longer returns it. The cast
                                                // requires getAll to return an ArrayList.
                                                chatBookmarkDao.deleteSingle(model);
                                                listBookmarks.clear();
                                                listBookmarks = (ArrayList<TranslationGroup>) chatBookmarkDao.getAll();
                                                // Reverses the order getAll returns, then refreshes
                                                // everything, because the count and the ad positions
                                                // shift after a removal.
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
                // Shows the popup's menu through MenuPopupHelper rather than popup.show(), so
                // icons can be forced visible and the menu aligned to the end of the anchor view.
                MenuPopupHelper menuHelper = new MenuPopupHelper(mContext, (MenuBuilder) popup.getMenu(), v);
                menuHelper.setForceShowIcon(true);
                menuHelper.setGravity(Gravity.END);
                menuHelper.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        holder.itemView.setOnClickListener(i -> {
            callback.onItemClicked(model);
        });

    }

    @NonNull
    @Override
    public ChatBookmarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == AD_EMPTY_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_chat_bookmark, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            // The ad loader needs mContext to be an Activity and the container layout's root to be
            // a FrameLayout; either cast throws otherwise.
            AdsHelper.loadNativeAd((Activity) mContext, (FrameLayout) view);
        }
        return new ChatBookmarkViewHolder(view);
    }

    /**
     * One holder class serves all three layouts, but only bookmark rows read its fields.
     */
    public static class ChatBookmarkViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOriginText, tvDestinationText;
        public ImageView ivMenuChat;

        public ChatBookmarkViewHolder(View itemView) {
            super(itemView);
            tvOriginText = itemView.findViewById(R.id.tvOriginText);
            tvDestinationText = itemView.findViewById(R.id.tvDestinationText);
            ivMenuChat = itemView.findViewById(R.id.ivMenuChat);
        }
    }

}
