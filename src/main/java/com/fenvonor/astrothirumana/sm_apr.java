package com.fenvonor.astrothirumana;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

    /**
     * Lists the subhamuhurtha entries for one month as User records. The month fragments differ
     * only in the month key.
     */
    public class sm_apr extends Fragment {
        RecyclerView recyclerView;//recycler view object
        RecycleViewAdapter recycleViewAdapter;//adapter object
        DatabaseReference subhamuhurtha;//database reference object
        ValueEventListener listener;//kept so that it can be removed with the view
        ArrayList<User> list;//arraylist to hold users data
        /**
         * These are used as child keys, so they must match the stored key text exactly: "4", not
         * "04".
         */
        String year = "2022", month = "4";//month and year to load

        String db = "subhamuhurtha";

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View v = inflater.inflate(R.layout.fragment_all_month, container, false);
            recyclerView = v.findViewById(R.id.userlist);//recycler view
            // The resulting path is subhamuhurtha/2022/4.
            subhamuhurtha = FirebaseDatabase.getInstance().getReference(db).child(year).child(month);
            recyclerView.setHasFixedSize(true);//the recycler view has a fixed size
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));//setting layout manager to linear layout as we are using list data
            list = new ArrayList<User>();//initialize array list
            recycleViewAdapter = new RecycleViewAdapter(getActivity().getApplicationContext(), list);//initializing adapter
            recyclerView.setAdapter(recycleViewAdapter);//setting recycler view adapter

            //once data changes we have to retrieve updated users data for that we have event listeners
            listener = subhamuhurtha.addValueEventListener(new ValueEventListener() {
                // The listener stays attached until the view is destroyed. It fires once with the
                // current data, then again on every change under this path.
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                    /**
                     * dataSnapshot is the data from firebase database
                     * loop through all the dataSnapshot
                     *
                     */
                    list.clear();
                        // Each update replaces the whole list, so clearing first keeps entries
                        // from repeating.
                        for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        // Mapping needs User to have a no-argument constructor and fields matching
                        // the stored keys.
                        User subhamuhurathavalue = dataSnapshot1.getValue(User.class);//we are mapping each record to our user data class
                        list.add(subhamuhurathavalue);//add each user data to our list
                    }
                    recycleViewAdapter.notifyDataSetChanged();//data changed on screen notify our adapter
                }

                // Errors are ignored, and the list keeps whatever was last loaded.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
            return v;
        }

        @Override
        public void onDestroyView() {
            subhamuhurtha.removeEventListener(listener);
            super.onDestroyView();
        }
    }
