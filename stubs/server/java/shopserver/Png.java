// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Builds a small solid-colour square PNG; the colour comes from the image path. */
final class Png {
	static final int SIZE = 32;

	private Png() {
	}

	static byte[] square(String path) {
		int h = path.hashCode();
		int r = 64 + ((h >> 16) & 0x7f), g = 64 + ((h >> 8) & 0x7f), b = 64 + (h & 0x7f);
		byte[] raw = new byte[SIZE * (1 + SIZE * 3)];
		int k = 0;
		for (int y = 0; y < SIZE; y++) {
			raw[k++] = 0; // filter: none
			for (int x = 0; x < SIZE; x++) {
				raw[k++] = (byte) r;
				raw[k++] = (byte) g;
				raw[k++] = (byte) b;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		d.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		byte[] ihdr = new byte[13];
		put32(ihdr, 0, SIZE);
		put32(ihdr, 4, SIZE);
		ihdr[8] = 8; // bit depth
		ihdr[9] = 2; // RGB
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] len = new byte[4];
		put32(len, 0, data.length);
		out.write(len, 0, 4);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		byte[] c = new byte[4];
		put32(c, 0, (int) crc.getValue());
		out.write(c, 0, 4);
	}

	private static void put32(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}
}
