/*
 * Orders RLS rows ascending by channel, breaking ties by loop map index; rows matching on both
 * compare as 0. Arguments that are not RLSRowData make the casts throw ClassCastException.
 */
package zaltevo.v0842api02.sam.util;

import java.util.Comparator;
import zaltevo.v0834api00.sam.util.RLSRowData;

public class RLSCompare implements Comparator
{

  public int compare(Object o1, Object o2)
  {
    int chan1 = ((RLSRowData)o1).getChannel();
    int chan2 = ((RLSRowData)o2).getChannel();
    int loop1 = ((RLSRowData)o1).getLoopMapIndex();
    int loop2 = ((RLSRowData)o2).getLoopMapIndex();
    if(chan1 != chan2)
    {
      if(chan1 < chan2)
        return -1;
      else
        return 1;
    } else
    if(loop1 != loop2)
    {
      if(loop1 < loop2)
        return -1;
      else
        return 1;
    } else
    {
      return 0;
    }
  }

  public boolean equals(Object o)
  {
    return true;
  }

  public RLSCompare()
  {
  }
}
