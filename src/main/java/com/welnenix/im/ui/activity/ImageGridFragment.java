/*
 * Lists the device's videos in a three-column grid and returns the tapped one to the host
 * activity. The media store is read once in onCreateView into two parallel lists: entities for the
 * result and titles for display. A tap sets RESULT_OK with the path and duration, then finishes
 * the activity.
 */
package com.welnenix.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.hyphenate.manager.domain.VideoEntity;

import java.util.ArrayList;

/**
 * The device's videos in a grid; a tap returns its path and duration (extras "path", "dur").
 */
public class ImageGridFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ArrayList<VideoEntity> videos = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // The column order matters: the reads below use indexes 0, 1 and 2 in this order.
        String[] columns = {MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA};
        // try-with-resources closes the cursor; a null cursor ends the loop at once and leaves an
        // empty grid.
        try (Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                VideoEntity video = new VideoEntity();
                video.title = cursor.getString(0);
                // The media store keeps duration in milliseconds; it is read as an int.
                video.duration = cursor.getInt(1);
                video.filePath = cursor.getString(2);
                videos.add(video);
                // titles and videos grow together, so a grid position indexes both.
                titles.add(video.title);
            }
        }
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(3);
        gridView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            VideoEntity video = videos.get(position);
            // "dur" is an int extra, and the host gets it only if it started this screen for a
            // result.
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", video.filePath).putExtra("dur", video.duration));
            getActivity().finish();
        });
        return gridView;
    }
}
