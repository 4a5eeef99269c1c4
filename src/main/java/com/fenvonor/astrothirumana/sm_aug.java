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
     * Shows the User entries stored under subhamuhurtha/2022/8.
     */
    public class sm_aug extends Fragment {
        RecyclerView recyclerView;//recycler view object
        RecycleViewAdapter recycleViewAdapter;//adapter object
        DatabaseReference subhamuhurtha;//database reference object
        ValueEventListener listener;//kept so that it can be removed with the view
        ArrayList<User> list;//arraylist to hold users data
        /**
         * The month is a plain child key without zero padding, so "8" must match the stored key.
         */
        String year = "2022", month = "8";//month and year to load

        String db = "subhamuhurtha";

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View v = inflater.inflate(R.layout.fragment_all_month, container, false);
            recyclerView = v.findViewById(R.id.userlist);//recycler view
            subhamuhurtha = FirebaseDatabase.getInstance().getReference(db).child(year).child(month);
            recyclerView.setHasFixedSize(true);//the recycler view has a fixed size
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));//setting layout manager to linear layout as we are using list data
            list = new ArrayList<User>();//initialize array list
            recycleViewAdapter = new RecycleViewAdapter(getActivity().getApplicationContext(), list);//initializing adapter
            recyclerView.setAdapter(recycleViewAdapter);//setting recycler view adapter

            //once data changes we have to retrieve updated users data for that we have event listeners
            listener = subhamuhurtha.addValueEventListener(new ValueEventListener() {
                // Runs on first load and after every later change, because a persistent listener
                // is used.
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

           /**
            * dataSnapshot is the data from firebase database
            * loop through all the dataSnapshot
            *
             */
            list.clear();
            // The list is cleared just above and rebuilt from all children, so each update fully
            // replaces what is shown.
            for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                // Each child must map onto User's fields for the mapping to succeed.
                User subhamuhurathavalue = dataSnapshot1.getValue(User.class);//we are mapping each record to our user data class
                list.add(subhamuhurathavalue);//add each user data to our list
            }
            recycleViewAdapter.notifyDataSetChanged();//data changed on screen notify our adapter
        }

        // Nothing is done on error, and the previous list stays on screen.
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
