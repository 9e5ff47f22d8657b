/*
 * Holds log strings in a concurrent queue and streams them to a Writer through a char buffer the
 * caller supplies. writeTo fills the buffer across string boundaries, writes it each time it is
 * full, and writes any remainder at the end. clear empties the queue and resets the length
 * counter.
 */
package app.util;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogBuffer implements Iterable<String> {

  public ConcurrentLinkedQueue<String> bufferQueue = new ConcurrentLinkedQueue<>();

  public AtomicInteger bufferedLength = new AtomicInteger(0);

  /**
   * A null or empty buf returns with nothing written or flushed. With a 4-char buffer and items
   * "abc" and "de", "abcd" is written when the buffer fills, then "e" as the remainder.
   */
  public final void writeTo(Writer writer, char[] buf) throws IOException {
    if (buf == null || buf.length == 0) {
      return;
    }

    int remainingBufSize = buf.length;
    final int bufSize = buf.length;
    int writeBufOffset = 0;

    try {
      for (String item : this) {
        int itemOffset = 0;
        int itemRemainSize = item.length();

        while (itemRemainSize > 0) {
          final int copyComponentSize;

          if (remainingBufSize > itemRemainSize) {
            copyComponentSize = itemRemainSize;
          } else {
            copyComponentSize = remainingBufSize;
          }

          item.getChars(itemOffset, itemOffset + copyComponentSize, buf, writeBufOffset);

          remainingBufSize -= copyComponentSize;
          writeBufOffset += copyComponentSize;

          itemRemainSize -= copyComponentSize;

          if (remainingBufSize == 0) {
            writer.write(buf, 0, bufSize);
            remainingBufSize = bufSize;
            writeBufOffset = 0;
          }
          itemOffset += copyComponentSize;
        }
      }

      if (writeBufOffset > 0) {
        writer.write(buf, 0, writeBufOffset);
      }

      writer.flush();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void clear() {
    bufferQueue.clear();
    bufferedLength.set(0);
  }

  @Override
  public Iterator<String> iterator() {
    return bufferQueue.iterator();
  }
}
