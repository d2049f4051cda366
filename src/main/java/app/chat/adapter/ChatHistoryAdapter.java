/*
 * Lists saved chat histories using the same slot scheme as the bookmark list. Position 0 is an
 * empty ad placeholder, every later multiple of five is a native ad, and history groups fill every
 * other position. The position arithmetic in getItemCount, getItemViewType and onBindViewHolder
 * has to match. Row taps and the menu's detail entry go to a VoiceClickListener. The menu's delete
 * entry asks for confirmation, deletes the group through the history DAO, and reloads the list
 * from the database, reversed.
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
import app.data.dao.AppCameraHistoryDao;
import app.data.model.TranslationListGroup;
import app.data.util.AdsHelper;
import app.dialog.DeleteConfirmDialog;
import app.history.listener.VoiceClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter.ChatHistoryViewHolder> {


    /**
     * Reassigned on delete to a list read back from the DAO; the caller's original list is cleared
     * first.
     */
    private ArrayList<TranslationListGroup> listHistory;
    private final Context mContext;
    private final int MONITIZATION_TYPE = 0;
    private final int CONTENT_TYPE = 1;
    private final int AD_EMPTY_TYPE = 2;
    private final VoiceClickListener callback;
    private final AppCameraHistoryDao chatHistoryDao;

    public ChatHistoryAdapter(Context context, ArrayList<TranslationListGroup> listHistory, VoiceClickListener callback) {
        mContext = context;
        this.listHistory = listHistory;
        this.callback = callback;
        // Obtained once from the shared Room instance for use by the delete callback.
        chatHistoryDao = AppTranslatorRoomDatabase.getRoomDbInstance(mContext).getChatHistoryDao();
    }

    @Override
    public int getItemCount() {
        // Gives n + n/4 + 1 positions. For 5 histories that is 5 + 1 + 1 = 7: the placeholder at
        // 0, an ad at 5, and histories at 1 to 4 and 6.
        return listHistory.size() + listHistory.size() / 4 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 must be tested before the % 5 check, which it would also pass.
        if (position == 0) return AD_EMPTY_TYPE;
        else if (position % 5 == 0) return MONITIZATION_TYPE;
        else return CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHistoryViewHolder holder, int position) {

        if (position == 0) return;
        if (position % 5 == 0) return;
        // Maps the position to a list index by removing the slots before it. With 5 items,
        // position 6 gives 6 - (1 + 1) = 4, the last item.
        int index = position - (position / 5 + 1);
        TranslationListGroup model = listHistory.get(index);

        // Shows only the first translation of the group, so an empty group would throw here.
        holder.tvOriginText.setText(model.getList().get(0).getOriginText());
        holder.tvDestinationText.setText(model.getList().get(0).getDestinationText());

        // Listeners are reset on every bind, each closing over this bind's model.
        holder.itemView.setOnClickListener(view -> {
            callback.onItemClicked(model);
        });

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
                                                // The database row goes first so getAll no longer
                                                // returns it. The list is then reversed and every
                                                // position rebound, since the count and the ad slots
                                                // shift.
                                                chatHistoryDao.deleteSingle(model);
                                                listHistory.clear();
                                                listHistory = (ArrayList<TranslationListGroup>) chatHistoryDao.getAll();
                                                Collections.reverse(listHistory);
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
                // Displays the PopupMenu's own menu with forced icons, aligned to the anchor's
                // end.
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
    public ChatHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == AD_EMPTY_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_empty_for_ads, parent, false);
        } else if (viewType == CONTENT_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_chat_history, parent, false);
        } else if (viewType == MONITIZATION_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_native_generic_container, parent, false);
            // Starts the native ad load as soon as the container is created; this requires an
            // Activity context and a FrameLayout container root.
            AdsHelper.loadNativeAd((Activity) mContext, (FrameLayout) view);
        }
        return new ChatHistoryViewHolder(view);
    }

    /**
     * Shared by the placeholder, ad and history layouts, but only history rows read its fields.
     */
    public static class ChatHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOriginText, tvDestinationText;
        public ImageView ivMenuChat;

        public ChatHistoryViewHolder(View itemView) {
            super(itemView);
            tvOriginText = itemView.findViewById(R.id.tvOriginText);
            tvDestinationText = itemView.findViewById(R.id.tvDestinationText);
            ivMenuChat = itemView.findViewById(R.id.ivMenuChat);
        }
    }

}
