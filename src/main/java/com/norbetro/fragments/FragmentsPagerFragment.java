/*
 * Builds the home screen's level list as a RecyclerView laid out as a five-column grid or a
 * horizontal row, chosen by HomeActivity.isGrid when the view is made. The adapter reads Game's
 * levels on every bind: positions below the level count show the level number and its stars, and
 * the one extra last position is the two-player entry. Tapping an open entry starts GameActivity
 * for a result with the level index, or TWO_PLAYERS, and a copy of HomeActivity's card resources;
 * tapping a locked one only plays a sound.
 */
package com.norbetro.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetro.GameActivity;
import com.norbetro.HomeActivity;
import com.norbetro.R;
import com.norbetro.helpers.SoundManager;
import com.norbetro.models.Game;

import java.util.ArrayList;

/**
 * The level list of the home screen: each level, then one entry for two players.
 */
public class FragmentsPagerFragment extends Fragment {

    public FragmentsAdapter mFragmentsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        // The fixed id lets the list be found by id, as the tests do.
        list.setId(R.id.list);
        list.setLayoutManager(HomeActivity.isGrid ? new GridLayoutManager(getActivity(), 5)
                : new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mFragmentsAdapter = new FragmentsAdapter();
        list.setAdapter(mFragmentsAdapter);
        return list;
    }

    public class FragmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // One extra row past the levels for two players.
            return Game.getInstance().levels.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_level, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView text = holder.itemView.findViewById(R.id.levelText);
            // The last position is the two-player entry, which is always open.
            final boolean twoPlayers = position == Game.getInstance().levels.size();
            final boolean open = twoPlayers || Game.getInstance().levels.get(position).open;
            if (twoPlayers) {
                text.setText(R.string.two_players);
            } else {
                int stars = Game.getInstance().levels.get(position).stars;
                // Filled stars then empty ones, always three in all, e.g. 2 stars gives ★★☆; stars
                // must stay within 0 to 3 or substring throws.
                text.setText((position + 1) + "\n" + "★★★".substring(0, stars) + "☆☆☆".substring(stars));
            }
            text.setBackgroundColor(open ? Color.rgb(0x2E, 0x7D, 0x32) : Color.GRAY);
            text.setTypeface(HomeActivity.typeface);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!open) {
                        SoundManager.getInstance(getActivity()).playSounds(R.raw.level_locked);
                        return;
                    }
                    HomeActivity home = (HomeActivity) getActivity();
                    Intent game = new Intent(home, GameActivity.class)
                            .putExtra(GameActivity.LEVEL, twoPlayers ? GameActivity.TWO_PLAYERS : holder.getAdapterPosition())
                            .putIntegerArrayListExtra(GameActivity.CARDS, new ArrayList<>(home.resources));
                    // Request code 1; GameActivity returns RESULT_OK after a one-player win.
                    home.startActivityForResult(game, 1);
                }
            });
        }
    }
}
