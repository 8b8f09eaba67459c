import java.awt.Point;
import java.io.Serializable;

public class Ejercicio implements Serializable {
    /** Ejercicio.java

        Representa un ejercicio en la aplicación.

        @see Estructura

        En el presente fichero se define la clase Ejercicio, que representa la
    fórmula dada al usuario. A partir de la fórmula se genera una estructura de
    proceso, que encapsula su codificación, su esquina, su tamaño y su
    representación por símbolos.                                              */

    private static char A = 'A';  // Rango de las variables...
    private static char Z = 'Z';
    private static char a = 'a';
    private static char z = 'z';

    private static char NEG = '¬';  //Algunos símbolos especiales
    private static char ENT = '→';
    private static char AND = '∧';
    private static char OR = '∨';
    private static char TODO = '∀';
    private static char EXIS = '∃';
    private static char IGUAL = '=';

    private static int ANCHO_LETRA = 15; // Dimensiones aproximadamente estimadas
    private static int ALTO_LETRA = 15;  // de algunos elementos clave del dibujo.
    private static int ANCHO_LINEA_ARCO = 30;

    private static int SEPARACION = 13;  // Distancia mínima entre dos elementos del dibujo.

    private Estructura generarCodificacion(String cad_env, Point esquina) {
        /** Estructura generarCodificacion(String cad_env, Point esquina)
              Genera la codificación de una fórmula en base a su estructura.

              Genera la estructura de proceso, formada por la codificación de la
        fórmula, su esquina, su tamaño y su representación por símbolos.
              Analiza la fórmula y genera dos códigos a partir de ella. El código
        estructural permite conocer la estructura del árbol sintáctico que
        define la fórmula en cuestión, y el código por símbolos permite
        trabajar más directamente con la fórmula original.
              El tamaño final es un Point con la esquina opuesta del dibujo: la
        esquina dada más el ancho (X) y el alto (Y) estimados en píxeles. Se
        calcula a partir del número de literales y signos.                    */

        int nvar=0, nand=0, nor=0, nent=0, nigu=0, nneg=0, ncuc=0, nexis=0;

        String cad_neg = new String("");
        String cad_usu = new String("");

        char let='?';
        int idx=0;
        char let_prox=' ';

        // Every branch appends the same number of characters to cad_neg and cad_usu, so both codes
        // stay aligned position by position. Characters matching no branch, such as parentheses,
        // are dropped from both.
        for(int i=0; i<cad_env.length(); i++) {
            let=cad_env.charAt(i);
            
            if(let>=a && let<=z) {  // Letra minuscula
                char let_ant=' ';
                // At i==0, charAt(-1) throws and let_ant stays ' ', so a lowercase letter at the
                // start adds nothing to either code.
                try {
                    let_ant=cad_env.charAt(i-1);
                } catch(IndexOutOfBoundsException e) {}

                if(let_ant==IGUAL) {  // La letra hace una comparación de igualdad
                    cad_neg=cad_neg+"a"+"]";
                    cad_usu=cad_usu+let+"]";
                } else if(let_ant>=A && let_ant<=Z) {  // Variable...

                    cad_neg=cad_neg+"a";
                    cad_usu=cad_usu+let;

                    if(i==cad_env.length()-1 || i==cad_env.length()-2) { // Si es o el último carácter o el penúltimo
                        cad_neg=cad_neg+"]";
                        cad_usu=cad_usu+"]";
                    } else {
                        // Looks ahead only to the next lowercase letter. The bracket is closed
                        // only if that letter differs from this one. Setting idx to the length
                        // ends the scan.
                        for(idx=i+1; idx<cad_env.length(); idx++) {
                            let_prox=cad_env.charAt(idx);

                            if(let_prox>=a && let_prox<=z) {
                                if(let_prox!=let) {
                                    cad_neg=cad_neg+"]";
                                    cad_usu=cad_usu+"]";
                                }
                                idx=cad_env.length();
                            }
                        }
                    }
                } else if(let_ant==EXIS || let_ant==TODO) {
                    cad_neg=cad_neg+"b"+"[";
                    cad_usu=cad_usu+let+"[";
                }
            } else if(let>=A && let<=Z) { // Letra mayúscula
                cad_neg=cad_neg+"A";
                cad_usu=cad_usu+let;

                nvar++;
            } else if(let==EXIS) {
                char sig1=' ', sig2=' ', sig3=' ';
                // Past the end of the string the missing characters stay ' ', so the rewrite test
                // fails and a plain E is emitted.
                try {
                    sig1=cad_env.charAt(i+1);
                    sig2=cad_env.charAt(i+2);
                    sig3=cad_env.charAt(i+3);
                } catch(IndexOutOfBoundsException e) {}

                // ∃, a lowercase variable, ¬ and then an uppercase letter or '(' is rewritten as
                // ¬∀ over that variable. It counts one negation and one universal. The i+=2 skips
                // the variable and the ¬, so the loop's i++ lands on the character after the ¬.
                if(sig1>a && sig1<=z && sig2==NEG && (sig3>=A && sig3<=Z || sig3=='(')) {
                    cad_neg=cad_neg+"NTb[";  // ∃x¬ se codifica como ¬∀x
                    cad_usu=cad_usu+NEG+TODO+sig1+"[";

                    nneg++;
                    ncuc++;

                    i+=2;
                }
                else {
                    cad_neg=cad_neg+"E";
                    cad_usu=cad_usu+let;

                    nexis++;
                }
            } else if(let==TODO) {
                char sig1=' ', sig2=' ', sig3=' ';
                try {
                    sig1=cad_env.charAt(i+1);
                    sig2=cad_env.charAt(i+2);
                    sig3=cad_env.charAt(i+3);
                } catch(IndexOutOfBoundsException e) {}

                // Mirror of the ∃ case: ∀x¬ followed by an uppercase letter or '(' becomes ¬∃x and
                // counts one negation and one existential.
                if(sig1>a && sig1<=z && sig2==NEG && (sig3>=A && sig3<=Z || sig3=='(')) {
                    cad_neg=cad_neg+"NEb[";  // ∀x¬ se codifica como ¬∃x
                    cad_usu=cad_usu+NEG+EXIS+sig1+"[";

                    nneg++;
                    nexis++;

                    i+=2;
                }
                else {
                    cad_neg=cad_neg+"T";
                    cad_usu=cad_usu+let;

                    ncuc++;
                }
            }
            else if(let==NEG) {
                cad_neg=cad_neg+"N";
                cad_usu=cad_usu+let;

                nneg++;
            }
            else if(let==IGUAL) {
                cad_neg=cad_neg+"G";
                cad_usu=cad_usu+let;

                nigu++;
            }
            else if(let==AND) {
                cad_neg=cad_neg+"C";
                cad_usu=cad_usu+let;

                nand++;
            }
            else if(let==OR) {
                cad_neg=cad_neg+"D";
                cad_usu=cad_usu+let;

                nor++;
            }
            else if(let==ENT) {
                cad_neg=cad_neg+"I";
                cad_usu=cad_usu+let;

                nent++;
            }
        }

        Point tamano = new Point();

        // Example: "P∧Q" at corner (0,0) gives nvar=2 and nand=1, so x = 30 + 78 + 26 = 134.
        tamano.x=esquina.x + nvar*ANCHO_LETRA + (3*ncuc+nexis)*ANCHO_LINEA_ARCO
                + 3*2*nand*SEPARACION + 4*2*nor*SEPARACION + 2*2*nent*SEPARACION
                + 3*nneg*SEPARACION + nigu*2*SEPARACION + 2*SEPARACION;

        // The same "P∧Q" gives y = 30 + 60 + 39 = 129. Lowercase letters never add to either
        // dimension.
        tamano.y=esquina.y + nvar*ALTO_LETRA + ANCHO_LINEA_ARCO*2
                + nand*3*SEPARACION + nor*5*SEPARACION + nent*4*SEPARACION + nneg*3*SEPARACION + ncuc*4*SEPARACION;

        Estructura estruc = new Estructura(esquina, tamano, cad_neg, cad_usu);
        return estruc;
    }

}
