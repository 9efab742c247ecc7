package cn.tormerio.base.utilities;

/**
 * 
 * Encodes and decodes to and from Base64 notation.
 * 
 */
public final class Base64Coder
{

	// Mapping table from 6-bit nibbles to Base64 characters.
	private static final char[] encodeTable = new char[64];

	// Mapping table from Base64 characters to 6-bit nibbles.
	private static final byte[] decodeTable = new byte[128];

	// Static initializer common to all constructors.
	static
	{
		int i;
		for (i = 0; i < 128; i++)
		{
			decodeTable[i] = -1;
		}
		for (i = 'A'; i <= 'Z'; i++)
		{
			decodeTable[i] = (byte) (i - 'A');
		}
		for (i = 'a'; i <= 'z'; i++)
		{
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (i = '0'; i <= '9'; i++)
		{
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		for (i = 0; i <= 25; i++)
		{
			encodeTable[i] = (char) ('A' + i);
		}

		for (i = 0; i <= 25; i++)
		{
			encodeTable[i + 26] = (char) ('a' + i);
		}

		for (i = 0; i <= 9; i++)
		{
			encodeTable[i + 52] = (char) ('0' + i);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	/**
	 * Determines if given character is the padding character.
	 */
	private static boolean isPad(char c)
	{
		return c == '=';
	}

	/**
	 * Determines if given character is a legal Base64 character.
	 */
	private static boolean oLegal(char c)
	{
		return c < 128 && decodeTable[c] != -1;
	}

	/**
	 * Decodes a byte array from Base64 format. Blanks, tabs and line breaks
	 * are skipped.
	 * 
	 * @param s
	 *            A Base64 String to be decoded.
	 * @return A byte array containing the decoded data, or null if the input
	 *         is null or not valid Base64.
	 */
	public static byte[] decode(String s)
	{
		if (s == null)
		{
			return null;
		}
		char[] in = s.toCharArray();

		// 去掉空白字符，iLen为剩余的字符数
		int iLen = 0;
		for (int i = 0; i < in.length; ++i)
		{
			char c = in[i];
			if (!(c == ' ' || c == '\r' || c == '\n' || c == '\t'))
			{
				in[iLen++] = in[i];
			}
		}

		if (iLen % 4 != 0)
		{
			return null;
		}
		int quadCount = iLen / 4;
		if (quadCount == 0)
		{
			return new byte[0];
		}

		byte[] out = new byte[quadCount * 3];
		int ip = 0;
		int op = 0;
		int q;
		// 除最后一组外的每组四个字符
		for (q = 0; q < quadCount - 1; q++)
		{
			char c0 = in[ip++];
			if (!oLegal(c0))
			{
				return null;
			}
			char c1 = in[ip++];
			if (!oLegal(c1))
			{
				return null;
			}
			char c2 = in[ip++];
			if (!oLegal(c2))
			{
				return null;
			}
			char c3 = in[ip++];
			if (!oLegal(c3))
			{
				return null;
			}

			int b0 = decodeTable[c0];
			int b1 = decodeTable[c1];
			int b2 = decodeTable[c2];
			int b3 = decodeTable[c3];

			out[op++] = (byte) ((b0 << 2) | (b1 >> 4));
			out[op++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
			out[op++] = (byte) ((b2 << 6) | b3);
		}

		// 最后一组，可能带有填充字符
		char c0 = in[ip++];
		if (!oLegal(c0))
		{
			return null;
		}
		char c1 = in[ip++];
		if (!oLegal(c1))
		{
			return null;
		}
		int b0 = decodeTable[c0];
		int b1 = decodeTable[c1];
		char c2 = in[ip];
		char c3 = in[ip + 1];

		if (oLegal(c2) && oLegal(c3))
		{
			int b2 = decodeTable[c2];
			int b3 = decodeTable[c3];
			out[op++] = (byte) ((b0 << 2) | (b1 >> 4));
			out[op] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
			out[op + 1] = (byte) (b3 | (b2 << 6));
			return out;
		}
		if (isPad(c2) && isPad(c3))
		{
			if ((b1 & 0xf) != 0)
			{
				return null;
			}
			byte[] result = new byte[q * 3 + 1];
			System.arraycopy(out, 0, result, 0, q * 3);
			result[op] = (byte) ((b0 << 2) | (b1 >> 4));
			return result;
		}
		if (oLegal(c2) && isPad(c3))
		{
			int b2 = decodeTable[c2];
			if ((b2 & 3) != 0)
			{
				return null;
			}
			byte[] result = new byte[q * 3 + 2];
			System.arraycopy(out, 0, result, 0, q * 3);
			result[op] = (byte) ((b0 << 2) | (b1 >> 4));
			result[op + 1] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
			return result;
		}
		return null;
	}


	/**
	 * Encodes a byte array into Base 64 format. No blanks or line breaks are
	 * inserted.
	 * 
	 * @param in
	 *            An array containing the data bytes to be encoded.
	 * @return A String with the Base64 encoded data.
	 *///对byte数组进行编码
	public static String encode(byte[] in)
	{
		if (in == null)
			return null;

		int iLen = in.length;
		if (iLen == 0)
			return "";

		// 三个字节根据六位二进制编码后变为四个字符
		int oLen = ((iLen + 2) / 3) * 4;
		char[] out = new char[oLen];

		int ip = 0;
		int iEnd = iLen - iLen % 3;
		int op = 0;

		// 遍历要编码的字节
		while (ip < iEnd)
		{
			// 取三个字节
			int i0 = in[ip++];
			int i1 = in[ip++];
			int i2 = in[ip++];

			// 计算第一个字符
			boolean iS0 = (i0 & ~0x7f) == 0;
			int o0 = iS0 ? ((byte) (i0 >> 2))
					: (byte) ((i0 >> 2) ^ 0xc0);

			// 计算第二个字符
			boolean iS1 = (i1 & ~0x7f) == 0;
			int o1 = iS1 ? ((byte) (i1 >> 4))
					: (byte) ((i1 >> 4) ^ 0xf0);

			// 计算第三个字符
			boolean iS2 = (i2 & ~0x7f) == 0;
			int o2 = iS2 ? ((byte) (i2 >> 6))
					: (byte) ((i2 >> 6) ^ 0xfc);

			// 计算第四个字符
			int o3 = i2 & 0x3F;

			// 根据对应的字符串表，转换出相应的字符
			out[op++] = encodeTable[o0];
			out[op++] = encodeTable[((i0 & 0x3) << 4) | o1];
			out[op++] = encodeTable[((i1 & 0xf) << 2) | o2];
			out[op++] = encodeTable[o3];
		}

		int iLeft = iLen % 3;

		// 处理剩余的字节
		if (iLeft == 1)
		{
			int o0 = in[ip];
			boolean iS0 = (o0 & ~0x7f) == 0;
			o0 = iS0 ? (byte) (o0 >> 2)
					: (byte) ((o0 >> 2) ^ 0xc0);
			int o1 = (in[ip] & 0x3) << 4;
			out[op++] = encodeTable[o0];
			out[op++] = encodeTable[o1];
			out[op++] = '=';
			out[op++] = '=';
		}
		else if (iLeft == 2)
		{
			int i0 = in[ip];
			int i1 = in[ip + 1];
			int o0 = (i1 & 0xf) << 2;
			boolean iS0 = (i0 & ~0x7f) == 0;
			int o1 = iS0 ? (byte) ((i0 >> 2))
					: (byte) ((i0 >> 2) ^ 0xc0);
			boolean iS1 = (i1 & ~0x7f) == 0;
			int o2 = iS1 ? (byte) (i1 >> 4)
					: (byte) ((i1 >> 4) ^ 0xf0);
			out[op++] = encodeTable[o1];
			out[op++] = encodeTable[(o2) | ((i0 & 0x3) << 4)];
			out[op++] = encodeTable[o0];
			out[op++] = '=';
		}

		return new String(out);
	}
}
