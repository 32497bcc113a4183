/*
 * An ArrayList whose add(index, element) accepts indexes past the end by padding with nulls first.
 */
package com.fenrivex.showcase.android.global;

import java.util.ArrayList;

public class ArrayListAnySize<E> extends ArrayList<E> {
    @Override
    public void add(int index, E element) {
        if(index>=0 && index<=size()){
            super.add(index,element);
        }else{
            // Example: with size 2, add(5, x) adds 3 nulls and then x, which lands at index 5; a
            // negative index gives a negative increment, so x is just appended.
            final int sizeIncrement = index-size();
            for(int i=0;i<sizeIncrement;++i){
                super.add(null);
            }
            super.add(element);
        }
    }
}
