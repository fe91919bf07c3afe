/*
 * Turns an image from either a local file or a URL into a JAX-RS StreamingOutput that writes it as
 * PNG. The image is read lazily, only when the stream is written, so each write re-reads and
 * re-encodes the source.
 */
package com.syratec.svc.converter;

import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.StreamingOutput;

public class ImageConverter {

   final URL url;

   final String filename;

   public ImageConverter(URL url) {
      this.url = url;
      filename = null;
   }

   public ImageConverter(String filename) {
      this.filename = filename;
      url = null;
   }

   /**
    * Prefers the file name when both are set; only a null argument passed to a constructor reaches
    * the exception. ImageIO.read returns null for unrecognized formats, which makes the PNG write
    * below fail.
    */
   BufferedImage getBufferedImage() throws IOException {
      if (filename != null) {
         return ImageIO.read(new File(filename));
      } else if (url != null) {
         return ImageIO.read(url);
      }
      throw new F9NoCauseException(-1L, "Invalid function call");
   }

   public StreamingOutput getImageStream() {
      return new StreamingOutput() {

         @Override
         public void write(OutputStream output) throws IOException, WebApplicationException {
            BufferedImage image = getBufferedImage();
            ImageIO.write(image, "png", output);
         }

      };
   }

}
