/*
 * Lists medals one per row, each with an image, a name and a description. Images load through an
 * ImageLoaderTool that getView creates whenever it inflates a new row and that every row then
 * uses, so rows bound after any inflation use the newest tool. setInfos swaps in the caller's list
 * and tells the list to redraw.
 */
package com.ixnono.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.entity.MedalDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章List
 *
 *
 */
public class MedalListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MedalDB> medalDBs = new ArrayList<MedalDB>();

    /**
     * Left null by the constructor; only getView's inflation branch assigns it, and later binds of
     * recycled rows use whichever tool was created last.
     */
    private ImageLoaderTool imageLoaderTool;

    public MedalListAdapter(Context context) {
        mContext = context;

    }

    @Override
    public int getCount() {
        return medalDBs.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // With an empty list, the view is returned untouched; with getCount at 0, the list does
        // not request rows.
        if (medalDBs != null && medalDBs.size() > 0) {
            if (view == null) {
                holder = new ViewHolder();
                // Created with empty_photo for every argument after the context.
                imageLoaderTool = new ImageLoaderTool();
                imageLoaderTool.initImageLoader(mContext,
                        R.drawable.empty_photo, R.drawable.empty_photo,
                        R.drawable.empty_photo, R.drawable.empty_photo);

                view = LayoutInflater.from(mContext).inflate(
                        R.layout.medal_item, null);
                holder.imgView = (ImageView) view.findViewById(R.id.img_view);
                holder.imgNameTv = (TextView) view
                        .findViewById(R.id.grid_item_text);
                holder.imgDescTv = (TextView) view
                        .findViewById(R.id.medal_desc);
                holder.imgNameTv.setTextSize(12);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The image is caught on its own, so an image failure still lets the texts bind; name
            // and description share one try, so a failure setting the name skips the description.
            try {
                imageLoaderTool.displayImage(medalDBs.get(position)
                                .getImgUrl(),
                        holder.imgView);
                Log.e("MedalImgUrl", "MedalImgUrl"
                        + medalDBs.get(position).getImgUrl());

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("MedalImgUrl-AdapterCatch",
                        "MedalImgUrl-catch" + e.getMessage());
            }

            try {
                holder.imgNameTv.setText(medalDBs.get(position).getName());
                holder.imgDescTv.setText(medalDBs.get(position).getDesc());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("MedalImgName-AdapterCatch",
                        "MedalImgName-catch" + e.getMessage());
            }
        }

        return view;
    }

    class ViewHolder {
        public ImageView imgView;
        public TextView imgNameTv;
        public TextView imgDescTv;
    }

    public void setInfos(List<MedalDB> medalDBs) {
        // Keeps the caller's list itself rather than a copy, so getInfos returns that same object,
        // and later edits to it show after the next refresh.
        this.medalDBs = medalDBs;
        notifyDataSetChanged();
    }

    public List<MedalDB> getInfos() {
        return medalDBs;
    }

}
