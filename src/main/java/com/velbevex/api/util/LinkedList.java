/*
 * Singly linked list with a sentinel head element that holds no data. tailPointer always names the
 * last element, or the sentinel when the list is empty, so appending takes constant time. count
 * tracks the size. An Iterator stands on the element before the one it reports, so getNext,
 * removeNext and insertFront act on the following element; this lets elements be removed without a
 * back link.
 */
package com.velbevex.api.util;

public class LinkedList {

	private final Element headElement;
    private Element tailPointer;
    private int count;

    public LinkedList()
    {
        // Sentinel with null data, so getLast on an empty list returns null.
        headElement = new Element(null);
        this.tailPointer = headElement;
        this.count = 0;
    }

    public void insertToHead(Object data)
    {
        Element newElement = new Element(data);
        newElement.next = headElement.next;
        // An element inserted into an empty list is also the new tail.
        if(newElement.next==null)
            tailPointer = newElement;
        headElement.next = newElement;
        count++;
    }
    
    public void insertToHead(Object data[])
    {
        // Walks the array backwards so its order is kept: inserting [a,b,c] puts a first, then b,
        // then c, ahead of the old elements.
        for(int i=data.length;i!=0;i--)
            insertToHead(data[i - 1]);
    }

    public void insertToTail(Object data)
    {
        tailPointer.next = new Element(data);
        tailPointer.next.next = null;
        tailPointer = tailPointer.next;
        count++;
    }
    
    public Object[] getAll()
    {
        Object data[] = new Object[count];
        int i = 0;
        Iterator iterator = getHeadIterator();
        if(iterator == null)
            return data;
        while(iterator.hasNext())
        {
            data[i] = iterator.getNext();
            iterator.iterateNext();
            i++;
        }

        return data;
    }

    /**
     * Returns null when the list is empty.
     */
    public Object getFirst()
    {
        return getHeadIterator().getNext();
    }

    public Object getLast()
    {
        return tailPointer.data;
    }

    public Iterator getHeadIterator()
    {
        return new Iterator(this, headElement);
    }

    /**
     * Matches by reference (==), not equals. It returns an iterator standing just before the first
     * match, so removeNext deletes that match; if there is no match, it returns null.
     */
    public Iterator getIterator(Object data)
    {
        Iterator iterator = getHeadIterator();
        while(iterator.hasNext())
        {
            if(iterator.getNext() == data)
                return iterator;
            iterator.iterateNext();
        }

        return null;
    }

    public int getCount()
    {
        return count;
    }

    public void removeAll()
    {
        // Unlinking the sentinel's next drops every element at once; count and tail are reset to
        // match.
        headElement.next = null;
        tailPointer = headElement;
        count = 0;
    }

    public void removeFirst()
    {
        getHeadIterator().removeNext();
    }

    /**
     * Removes only the first element identical to data; a missing value is ignored.
     */
    public void remove(Object data)
    {
        Iterator iterator = getIterator(data);
        if(iterator != null)
            iterator.removeNext();
    }

    private class Element
    {
        Element next;
        Object data;

        Element(Object data)
        {
            this.data = data;
        }
    }


    public class Iterator
    {
    	
    	private final LinkedList owner;
        private Element current;
    	
        private Iterator(LinkedList owner, Element first)
        {
            this.owner = owner;
            current = first;
        }

        /**
         * Inserts after current, which places the new element before the one getNext would have
         * returned; at the end of the list the new element becomes the tail.
         */
        public void insertFront(Object data)
        {
            final Element newElement = new Element(data);
            newElement.next = current.next;
            if(newElement.next == null)
                owner.tailPointer = newElement;
            current.next = newElement;
            owner.count++;
        }

        public Object getNext()
        {
            if(hasNext())
                return current.next.data;
            else
                return null;
        }

        public boolean hasNext()
        {
            return current.next != null;
        }

        public boolean iterateNext()
        {
            if(hasNext())
            {
                current = current.next;
                return true;
            } else
            {
                return false;
            }
        }

        /**
         * If the removed element was the last one, current becomes the tail; returns false when
         * nothing follows.
         */
        public boolean removeNext()
        {
            if(hasNext())
            {
                current.next = current.next.next;
                if(current.next == null)
                    owner.tailPointer = current;
                owner.count--;
                return true;
            } else
            {
                return false;
            }
        }
    }
}
