/*
 * Backs a square photo grid for feedback pictures. The LocalMedia items are shown in order,
 * followed by an add tile while fewer than three are present. Taps go to one optional listener:
 * onAddClick for the tile, and onPhotoClick with the adapter position for a photo. The tile comes
 * only after the photos, so that position indexes photos directly. getPhotos hands out the live
 * list, so changes made through it need a notify call before the grid redraws.
 */
package com.quanolin.masterkegel.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.utils.AppUtils;

import java.util.ArrayList;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private final Context context;
    private ArrayList<LocalMedia> photos;
    private final int itemSize;
    private OnPhotoActionListener listener;
    private final int addType = 1;
    private final int photoType = 2;
    /**
     * The add tile disappears at this count. Longer lists are still shown in full, with no tile.
     */
    private final int maxCount = 3;

    /**
     * Starts empty, so the grid shows just the add tile. With a 1080 px screen and dpToPx giving
     * 84 and 36, itemSize is (1080 - 168 - 72) / 3 = 280 px.
     */
    public PhotoGridAdapter(Context context) {
        this.context = context;
        this.photos = new ArrayList<>();
        // three items per row, minus the outer margins and the gaps between them
        this.itemSize = (AppUtils.getScreenWidth() - AppUtils.dpToPx(context, 28.0F) * 2 - AppUtils.dpToPx(context, 12.0F) * 2) / 3;
    }

    public ArrayList<LocalMedia> getPhotos() {
        return photos;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, @SuppressLint("RecyclerView") int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case addType:
                Glide.with(context).load(R.mipmap.ic_feedback_add).centerCrop().dontAnimate().into(holder.imageView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    }
                });
                break;

            case photoType:
                // Photos fade in, while the add icon loads without animation. The click reads
                // getAdapterPosition at tap time, so removals made after binding don't leave it
                // with an old index.
                Glide.with(context).load(photos.get(position).getAvailablePath()).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPhotoClick(holder.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.masterkegel_item_photo_grid, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Two photos give three items, the last being the tile. Three or more photos give exactly
        // the photo count.
        int size = photos.size();
        if (size >= maxCount) {
            return size;
        } else {
            return size + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (photos.size() >= maxCount) {
            return photoType;
        } else {
            // Mirrors getItemCount: with two photos, only position 2 of the three items is the add
            // tile.
            return position == getItemCount() - 1 ? addType : photoType;
        }
    }

    public void removePhoto(int position) {
        // Positions at or past the photo count, including the add tile's, are ignored.
        if (photos == null || position >= photos.size()) return;
        photos.remove(position);
        // Trace from three photos: three items before, the removal reports two, then the tile
        // insert at index 2 restores the three that getItemCount now returns. From two photos, the
        // tile just moves up with the removal.
        notifyItemRemoved(position);
        // Dropping below the cap brings the add tile back as the last item.
        if (photos.size() == maxCount - 1) notifyItemInserted(photos.size());
    }

    public void setPhotos(ArrayList<LocalMedia> photos) {
        // Adopts the caller's list itself and redraws everything, since the count and the view
        // types may all change.
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoActionListener {
        void onAddClick();
        void onPhotoClick(int position);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            itemView.setLayoutParams(layoutParams);

            imageView = itemView.findViewById(R.id.photo_image);
        }
    }
}
