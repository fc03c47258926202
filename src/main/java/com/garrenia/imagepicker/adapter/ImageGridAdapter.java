/*
 * Adapter for a picker grid in which each ImageItem is either a camera tile (type 0) or an image
 * tile with a selection mark and a mask. The item type decides both the view type and how much
 * binding happens: camera rows only get the row click listener. A tap on a whole row goes to
 * OnItemActionListener.onItemClick, while a tap on the mark goes to onItemSelect. The caller is
 * left to change the selection state and refresh. setData swaps the list and turns the selection
 * mark on or off for all rows.
 */
package com.garrenia.imagepicker.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garrenia.imagepicker.R;
import com.garrenia.imagepicker.model.ImageItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ImageItem> images;
    /**
     * Defaults to true until setData says otherwise. When false, the mark is hidden but the mask
     * still follows isSelected.
     */
    private boolean selectable = true;
    private OnItemActionListener itemActionListener;

    public ImageGridAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        // The list is held by reference, not copied.
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            // Inflated without a parent, so layout_ attributes on the layout's root view produce
            // no layout params here.
            View view = View.inflate(context, R.layout.imagepicker_item_recycler_camera, null);
            holder = new CameraViewHolder(view);
        } else {
            View view = View.inflate(context, R.layout.imagepicker_item_recycler_image, null);
            holder = new ImageViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Every type other than 0 maps to view type 1, so values such as 1 or 2 all use the image
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        // 类型 0 为相机项
        if (images.get(position).getType() == 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageItem imageItem = images.get(position);
        // The cast is valid because every non-zero type maps to view type 1, and
        // onCreateViewHolder always builds an ImageViewHolder for that view type.
        if (imageItem.getType() != 0) {
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            if (selectable) {
                imageHolder.checkBox.setVisibility(View.VISIBLE);
                // The mark's selected drawable state mirrors the item's isSelected flag.
                imageHolder.checkBox.setSelected(imageItem.isSelected());
                imageHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemActionListener != null) {
                            // The adapter never changes isSelected itself. For the mark and mask
                            // to change, the listener must update the item and notify the adapter.
                            itemActionListener.onItemSelect(v, images.get(position), position);
                        }
                    }
                });
            } else {
                imageHolder.checkBox.setVisibility(View.GONE);
            }
            // The mask is shown only for selected items, whether or not selection is enabled.
            imageHolder.maskView.setVisibility(imageItem.isSelected() ? View.VISIBLE : View.GONE);
            Glide.with(context)
                    .load(imageItem.getPath())
                    .placeholder(R.drawable.ic_picker_default_placeholder)
                    .into(imageHolder.imageView)
            ;
        }
        // Set for both camera and image rows, so a camera tile also reaches onItemClick, with its
        // own ImageItem as data.
        holder.itemView.setOnClickListener(createClickListener(position));
    }


    public View.OnClickListener createClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View view) {
                if (itemActionListener != null && view != null) {
                    // 回调外层
                    itemActionListener.onItemClick(view, images.get(position), position);
                }
            }
        };
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public interface OnItemActionListener {
        void onItemClick(View view, Object data, int position);

        void onItemSelect(View view, Object data, int position);
    }

    /**
     * A List is kept by reference, null becomes an empty list, and other collections are copied.
     * The full refresh applies the new selectable flag to every bound row.
     */
    public void setData(Collection<ImageItem> images, boolean selectable) {
        if (images == null) {
            this.images = new ArrayList<>();
        } else if (images instanceof List) {
            this.images = (List<ImageItem>) images;
        } else {
            this.images = new ArrayList<>(images);
        }
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    private static class CameraViewHolder extends RecyclerView.ViewHolder {
        CameraViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the three child views once per holder, so later binds do not search the view tree
     * again.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkBox;
        private View maskView;
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            checkBox = (ImageView) itemView.findViewById(R.id.item_list_image_selected_iv);
            maskView = itemView.findViewById(R.id.item_list_image_mask_view);
            imageView = (ImageView) itemView.findViewById(R.id.item_list_image_iv);
        }
    }
}
