/*
 * Shows a saved chat conversation, picking a per-speaker layout for each turn. A tap on a turn's
 * speaker icon toggles text-to-speech of its translation. It works like the live conversation list
 * but inflates the saved-chat layouts, and setList swaps in a new list with a full refresh.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrinex.text.speech.camera.translate.dictionary.R;

import app.data.model.TranslationPlaybackItem;
import app.history.listener.SpeechPlaybackListener;

import java.util.ArrayList;

public class SavedChatAdapter extends RecyclerView.Adapter<SavedChatAdapter.SavedChatViewHolder> {
    private ArrayList<TranslationPlaybackItem> list;
    private final Context context;
    private final SpeechPlaybackListener callback;
    private static final int USER_ONE_TYPE = 1;
    private static final int USER_TWO_TYPE = 2;

    public SavedChatAdapter(Context context, ArrayList<TranslationPlaybackItem> list, SpeechPlaybackListener callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // userId 1 maps to the first layout; every other value uses the second.
        if (list.get(position).getUserId() == 1) {
            return USER_ONE_TYPE;
        } else {
            return USER_TWO_TYPE;
        }
    }

    /**
     * Keeps the given list by reference and rebinds every row.
     */
    public void setList(ArrayList<TranslationPlaybackItem> list) {
        this.list = list;
        notifyDataSetChanged();

    }


    @Override
    public void onBindViewHolder(@NonNull SavedChatViewHolder holder, int position) {

        TranslationPlaybackItem chatModel = list.get(position);

        // Play state is stored on the model. A tap speaks the destination text with its TTS code
        // when the turn is not playing and stops speech otherwise, then inverts the flag. Setting
        // this before the texts makes no difference, since both read the same model.
        holder.ivSpeak.setOnClickListener(v -> {
            if (!chatModel.isPlaying())
                callback.playThisText(chatModel.getDestinationText(), chatModel.getDestinationTtsCode());
            else callback.stopThisText();
            chatModel.setPlaying(!chatModel.isPlaying());
        });


        holder.tvChatOne.setText(chatModel.getOriginText());
        holder.tvChatTwo.setText(chatModel.getDestinationText());
        holder.tvTime.setText(chatModel.getCurrentTime());
    }

    @NonNull
    @Override
    public SavedChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == USER_ONE_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_user_one_chat_saved, parent, false);
        } else if (viewType == USER_TWO_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_user_two_chat_saved, parent, false);
        }
        // Both saved layouts need tvChatOne, tvChatTwo, tvTime and ivSpeak, because a single
        // holder type serves them.
        return new SavedChatViewHolder(view);
    }

    public static class SavedChatViewHolder extends RecyclerView.ViewHolder {
        public TextView tvChatOne, tvChatTwo, tvTime;
        public ImageView ivSpeak;

        public SavedChatViewHolder(View itemView) {
            super(itemView);
            tvChatOne = itemView.findViewById(R.id.tvChatOne);
            ivSpeak = itemView.findViewById(R.id.ivSpeak);
            tvChatTwo = itemView.findViewById(R.id.tvChatTwo);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
