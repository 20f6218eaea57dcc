package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * Reads the orientation and the type of an image from different kinds of input by asking each parser in turn.
 */
public final class a_2 {

  /**
   * Orientation from a file descriptor. Each parser gets a new pooled stream over the descriptor
   * after rewindAndGet. Gives -1 when no parser finds an orientation.
   */
  public static int a(
          List<ImageHeaderParser> parsers,
          final ParcelFileDescriptorRewinder rewinder,
          final ArrayPool pool)
          throws IOException {
    return a_2.d(
            parsers,
            new g_2() {
              @Override
              public int a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                  stream = new RecyclableBufferedInputStream(
                          new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                  return parser.getOrientation(stream, pool);
                } finally {
                  if (stream != null) {
                    // stream stays null only if opening the descriptor threw, so there is no
                    // buffer to release.
                    stream.release();
                  }
                  // Runs even when the parser throws, so the descriptor is rewound again after the
                  // last parser too.
                  rewinder.rewindAndGet();
                }
              }
            });
  }

  public static int b(
          List<ImageHeaderParser> parsers,
          InputStream is,
          final ArrayPool byteArrayPool)
          throws IOException {
    // A null stream gives -1, the same result as no parser finding an orientation.
    if (is == null) {
      return -1;
    }
    // Parsers are run one after another from the same mark, so the stream must support reset.
    // Streams that do not are wrapped in a pooled buffering stream.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Mark the current position so that we can later reset to it (up to 5 MB ahead).
    is.mark(5242880);
    final InputStream markStream = is;
    return a_2.d(
            parsers,
            new g_2() {
              @Override
              public int a(ImageHeaderParser parser) throws IOException {
                try {
                  return parser.getOrientation(markStream, byteArrayPool);
                } finally {
                  // Goes back to the mark so the next parser reads the same bytes. A parser must
                  // read no more than the 5 MB mark limit for this to hold.
                  markStream.reset();
                }
              }
            });
  }

  public static int c(
          List<ImageHeaderParser> parsers,
          final ByteBuffer buffer,
          final ArrayPool byteArrayPool)
          throws IOException {
    if (buffer == null) {
      return -1;
    }
    return a_2.d(
            parsers,
            new g_2() {
              @Override
              public int a(ImageHeaderParser parser) throws IOException {
                try {
                  return parser.getOrientation(buffer, byteArrayPool);
                } finally {
                  // Restores the buffer position, so every parser starts at the same offset.
                  ByteBufferUtil.rewind(buffer);
                }
              }
            });
  }

  // Returns the first orientation other than -1, or -1 if no parser finds one.
  private static int d(
          List<ImageHeaderParser> parsers, g_2 parserCallback) throws IOException {
    // Parsers are tried in list order, and an empty list gives -1. An IOException from any parser
    // ends the search and is passed on.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation = parserCallback.a(parser);
      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }

  /**
   * One step of the search: runs a single parser against input that the caller restores
   * afterwards.
   */
  private interface g_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Same as the orientation lookup above, but the fallback result is UNKNOWN.
   */
  public static ImageHeaderParser.ImageType e(
          List<ImageHeaderParser> parsers,
          final ParcelFileDescriptorRewinder rewinder,
          final ArrayPool pool)
          throws IOException {
    return a_2.h(
            parsers,
            new h_2() {
              @Override
              public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream stream = null;
                try {
                  stream = new RecyclableBufferedInputStream(
                          new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                  return parser.getType(stream);
                } finally {
                  if (stream != null) {
                    stream.release();
                  }
                  rewinder.rewindAndGet();
                }
              }
            });
  }

  public static ImageHeaderParser.ImageType f(
          List<ImageHeaderParser> parsers,
          InputStream is,
          final ArrayPool byteArrayPool)
          throws IOException {
    // A null stream gives UNKNOWN, the same as no parser knowing the type.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Mark the current position so that we can later reset to it (up to 5 MB ahead).
    is.mark(5242880);
    final InputStream markStream = is;
    return a_2.h(
            parsers,
            new h_2() {
              @Override
              public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                  return parser.getType(markStream);
                } finally {
                  markStream.reset();
                }
              }
            });
  }

  /**
   * Unlike the orientation version, this takes no pool, because getType on a buffer is given none.
   */
  public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers,
                                              final ByteBuffer buffer)
          throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return a_2.h(
            parsers,
            new h_2() {
              @Override
              public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                  return parser.getType(buffer);
                } finally {
                  ByteBufferUtil.rewind(buffer);
                }
              }
            });
  }

  /**
   * Returns the first type other than UNKNOWN, or UNKNOWN when every parser fails or the list is
   * empty.
   */
  private static ImageHeaderParser.ImageType h(
          List<ImageHeaderParser> parsers, a_2.h_2 parserCallback)
          throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = parserCallback.a(parser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  private interface h_2 {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
  }
}
