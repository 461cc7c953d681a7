/*
 * Holds a stateless string transform that the other classes use to build their constant names at
 * runtime.
 */
package br.com.torreto.torreto;

import java.io.Serializable;

public final class Rot13Codec implements Serializable {

	/** Applies ROT13 to ASCII letters; other characters are kept unchanged. */
	public final static String rot13(final String original)
	{
		String letras = "";
		char caractere;
		int inteiro;
		for (int posicao=0; posicao < original.length(); posicao++ )
		{
			caractere = original.charAt(posicao);
			inteiro = caractere;
			// Lower-case a–m (97–109) and upper-case A–M (65–77) move up 13, and n–z and N–Z move
			// down 13. So "a" becomes "n", and applying rot13 twice restores the input.
			if ((inteiro>=97) && (inteiro<=109)) caractere = (char) (inteiro+13);
			else if ((inteiro>=65) && (inteiro<=77)) caractere = (char) (inteiro+13);
			else if ((inteiro>=110) && (inteiro<=122)) caractere = (char) (inteiro-13);
			else if ((inteiro>=78) && (inteiro<=90)) caractere = (char) (inteiro-13);
			letras = letras+ caractere;
		}
		return letras;
	}

}
