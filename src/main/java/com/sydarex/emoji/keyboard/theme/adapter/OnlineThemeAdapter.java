/*
 * List adapter that shows each online theme's title and a preview image loaded asynchronously.
 * Rows are recycled through a ViewHolder stored as the row's tag. The preview ImageView's own tag
 * holds the icon URL that row currently wants. The load callbacks compare the finished URL with
 * that tag, so a late result for a reused row is dropped. dataList and inflater are inherited from
 * BaseListAdapter.
 */
package com.sydarex.emoji.keyboard.theme.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydarex.emoji.keyboard.theme.CutePinkLove.R;
import com.sydarex.emoji.keyboard.theme.bean.OnlineThemeInfo;
import com.sydarex.emoji.keyboard.theme.utils.ImageLoader;

public class OnlineThemeAdapter extends BaseListAdapter<OnlineThemeInfo> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled row is offered; later calls get the holder back
            // through getTag.
            convertView = inflater.inflate(R.layout.online_theme_item, parent, false);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.name);
            holder.previewImage = convertView.findViewById(R.id.theme_preview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalHolder = holder;
        OnlineThemeInfo info = dataList.get(position);
        holder.nameText.setText(info.title);
        // The same 200 by 144 size is passed to ImageLoader.display for every preview.
        ImageSize imageSize = new ImageSize(200, 144);

        // Set before the load starts so the callbacks below can tell whether this row still wants
        // the same icon.
        holder.previewImage.setTag(info.icon);
        ImageLoader.display(info.icon, imageSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                // No tag check here: the placeholder replaces whatever image the recycled row
                // showed before.
                finalHolder.previewImage.setImageResource(R.drawable.image_loaded_by_default);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // Failure and cancellation both fall back to the placeholder, but only while the
                // row still wants this URL.
                if (imageUri.equals(finalHolder.previewImage.getTag())) {
                    finalHolder.previewImage.setImageResource(R.drawable.image_loaded_by_default);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // the view may have been recycled for another item meanwhile
                if (imageUri.equals(finalHolder.previewImage.getTag())) {
                    finalHolder.previewImage.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                if (imageUri.equals(finalHolder.previewImage.getTag())) {
                    finalHolder.previewImage.setImageResource(R.drawable.image_loaded_by_default);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView nameText;
        ImageView previewImage;
    }
}
