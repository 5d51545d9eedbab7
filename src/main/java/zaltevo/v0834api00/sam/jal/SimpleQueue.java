/*
 * A first-in, first-out queue over a Vector whose methods lock the queue itself. Reads from an
 * empty queue return null instead of throwing, because NoSuchElementException is caught. As a
 * result, a stored null cannot be told apart from an empty queue.
 */
package zaltevo.v0834api00.sam.jal;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class SimpleQueue
{
    private Vector m_Queue = new Vector();
    
    /**
     * Removes and returns the head, or returns null when the queue is empty.
     */
    public synchronized Object dequeue()
    {
        Object result = null;
        
        try
        {
            result = m_Queue.firstElement();
            m_Queue.removeElementAt(0);
        }

        catch (NoSuchElementException nseex)
        {
            result = null;
        }

        return result;
    }

    /**
     * Enumerates the live Vector, so changes made after this call can show up in the enumeration.
     */
    public synchronized Enumeration elements()
    {
        return m_Queue.elements();
    }
    
    public synchronized void enqueue(Object object)
    {
        m_Queue.addElement(object);
    }
    
    /**
     * Returns the head without removing it.
     */
    public synchronized Object peek()
    {
        Object result = null;
        
        try
        {
            result = m_Queue.firstElement();
        }

        catch (NoSuchElementException nseex)
        {
            result = null;
        }

        return result;
    }
    
    /** Moves the head element to the tail and returns it. */
    public synchronized Object shift()
    {
        Object result = null;
        
        try
        {
            result = m_Queue.firstElement();
            m_Queue.removeElementAt(0);
            // Rotation example: with [a, b, c], this returns a and leaves [b, c, a].
            m_Queue.addElement(result);
        }

        catch (NoSuchElementException nseex)
        {
            result = null;
        }

        return result;
    }
    
    public int size()
    {
        return m_Queue.size();
    }
    
    /**
     * Returns the newest element without removing it.
     */
    public synchronized Object tail()
    {
        Object result = null;
        
        try
        {
            result = m_Queue.lastElement();
        }

        catch (NoSuchElementException nseex)
        {
            result = null;
        }

        return result;
    }
}
