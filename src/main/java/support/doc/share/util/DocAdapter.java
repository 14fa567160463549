/*
 * Shows each DocItem of a list as a row: the document text, its picture when iconRes is not 0, and
 * the share actions only when the item has a key. Taps on those actions go back through Listener
 * with the row's item, so the adapter itself saves and shares nothing.
 */
package support.doc.share.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.educationofficialdoc.ui.R;

import java.util.List;

/**
 * Rows of documents: the text, the picture when the item has one, and the two share buttons when
 * it has a key.
 */
public class DocAdapter extends RecyclerView.Adapter<DocAdapter.Holder> {
    public Context context;
    public List<DocItem> docs;
    public Listener listener;

    public interface Listener {
        void onShareFriend(DocItem item);

        void onShareMoments(DocItem item);
    }

    public DocAdapter(Context context, List<DocItem> docs, Listener listener) {
        this.context = context;
        // The list is kept by reference, so the count and rows follow whatever it holds when
        // RecyclerView next asks; whoever changes it must notify the adapter.
        this.docs = docs;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row takes the list's layout params
        // while RecyclerView attaches it itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_education_official_doc, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DocItem item = docs.get(position);
        holder.text.setText(item.text);
        // Both branches set visibility because holders are recycled: a row without a picture must
        // hide an image view that an earlier item may have shown.
        if (item.iconRes != 0) {
            holder.image.setImageResource(item.iconRes);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        ((View) holder.shareFriend.getParent()).setVisibility(item.key == null ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind, replacing those of the holder's earlier item, so
        // a tap reports the item now shown.
        holder.shareFriend.setOnClickListener(v -> listener.onShareFriend(item));
        holder.shareMoments.setOnClickListener(v -> listener.onShareMoments(item));
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView image;
        public TextView shareFriend;
        public TextView shareMoments;

        public Holder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_doc_text);
            image = itemView.findViewById(R.id.iv_doc_src);
            shareFriend = itemView.findViewById(R.id.tv_share_friend);
            shareMoments = itemView.findViewById(R.id.tv_share_moments);
        }
    }
}
