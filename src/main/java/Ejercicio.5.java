import java.awt.Point;
import java.io.Serializable;

/**
 * All drawing state is transient, so the diagram and the three element references are not written
 * when this object is serialized.
 */
public class Ejercicio implements Serializable
{
   private transient Diagrama diagActual;

   private transient Elemento elemAntecedente;

   private transient Elemento elemConsecuente;

   /**
    * The last joining line made by a two-area method. It changes only when elements were actually
    * added. Single-letter disjunctions hang their 'R' lines off it as branches.
    */
   private transient Elemento elemLinea;


   /**
    * Layout sizes shared by every instance. Changing one shifts every box and line computed below.
    */
   private static int ANCHO_LETRA = 15;

   private static int ALTO_LETRA = 15;

   private static int ANCHO_LINEA_ARCO = 30;

   private static int ALTO_LINEA_ARCO = 40;

   private static int SEPARACION = 13;

   // Places the line joining two equal elements in a conjunction and returns the bounding area.
   private Coordenada conjuncionIguales(Coordenada coord1,
         Coordenada coord2, char tipoLinea, Elemento elemDefAntecedente)
   {
      Point p3 = null, p4 = null;
      Elemento elemento = null, elemento1 = null, pelem = null, telem = null;
      Coordenada coordRet = null;
      // The arithmetic treats point B as a width and height. pAux.y + pAux1.y / 2 is the vertical
      // middle of coord1.
      Point pAux = coord1.getPointA();
      Point pAux1 = coord1.getPointB();
      Point pAux2 = coord2.getPointA();
      Point pAux3 = coord2.getPointB();
      // Any tipoLinea other than 'E' or 'T' adds nothing and returns null.
      if (tipoLinea == 'E')
      {
         // The line runs from the vertical middle of coord1 to that of coord2. With pAux=(100,50)
         // and pAux1=(80,40), p3 is (113,70).
         p3 = new Point(pAux.x + SEPARACION, pAux.y + (pAux1.y / 2));
         p4 = new Point(p3.x, pAux2.y + (pAux3.y / 2));

         // With no antecedent, nothing is added and no field changes. Only the bounding area is
         // computed.
         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();

            // In the 'E' case the line stays at the antecedent's own cut level, with no new
            // enclosure.
            elemento = addElementos(diagActual, p3, p4, corte,
                  'I', 'L');
            elemLinea = elemento;
            elemDefAntecedente.incluirElemento(elemento);
            // Later content on both sides goes straight into the same antecedent.
            elemAntecedente = elemDefAntecedente;
            elemConsecuente = elemDefAntecedente;
         }

         coordRet = new Coordenada();
         // The area is 90 left of the line and pAux1.x + 95 wide. Its height is both heights plus
         // 39.
         coordRet.setPointA(p3.x - 3 * ANCHO_LINEA_ARCO, pAux.y);
         coordRet.setPointB(pAux1.x + ANCHO_LINEA_ARCO + 5 * SEPARACION,
               pAux1.y + pAux3.y + 3 * SEPARACION);
      }
      else if (tipoLinea == 'T')
      {
         p3 = new Point(pAux.x + (2 * SEPARACION), pAux.y + (pAux1.y / 2));
         p4 = new Point(p3.x, pAux2.y + (pAux3.y / 2));
         Point pAux21 = new Point(p3.x - ANCHO_LINEA_ARCO + 5, pAux.y);
         Point pAux22 = new Point(pAux1.x + (ANCHO_LINEA_ARCO / 2), pAux1.y
               + pAux3.y + (3 * SEPARACION));

         // The ptAux21..22 box surrounds the pAux21..22 box by one more SEPARACION on top and two
         // below.
         Point ptAux21 = new Point(p3.x - 2 * ANCHO_LINEA_ARCO, pAux.y - SEPARACION);
         Point ptAux22 = new Point(pAux1.x + ANCHO_LINEA_ARCO + 5 * SEPARACION,
               pAux1.y + pAux3.y + 5 * SEPARACION);

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();
            // Levels: telem is base+1 and elemento1 is base+2. The line uses corte - 1, so it is
            // base+1 and sits beside elemento1 inside telem. Moving an increment changes these
            // levels.
            corte++;
            telem = addElementos(diagActual, ptAux21, ptAux22, corte,
                  'C', ' ');

            corte++;
            elemento1 = addElementos(diagActual, pAux21, pAux22, corte,
                  'C', ' ');

            pelem = addElementos(diagActual, p3, p4, corte - 1, 'I',
                  'L');
            elemLinea = pelem;
            elemDefAntecedente.incluirElemento(telem);
            telem.incluirElemento(pelem);
            telem.incluirElemento(elemento1);
            // Later content goes into the inner enclosure, not the antecedent.
            elemAntecedente = elemento1;
            elemConsecuente = elemento1;
         }

         coordRet = new Coordenada();
         coordRet.setPointA(ptAux21.x - SEPARACION, ptAux21.y - SEPARACION);
         coordRet.setPointB(ptAux22.x + 2 * SEPARACION, ptAux22.y + 2
               * SEPARACION);
      }
      return coordRet;
   }

   // Draws two equal letters joined by a disjunction inside the given area and returns the bounding area.
   private Coordenada disyuncionIguales(Coordenada coord1, char clase1,
         char tipoLinea, char tipoLaLinea, boolean estaCerrado,
         char claseVariable, Elemento elemDefAntecedente)
   {
      Point p3 = null, p4 = null, p41 = null, p42 = null, p5 = null, p6 = null, p7 = null, p8 = null, p9 = null, p10 = null, p11 = null, p12 = null;
      Elemento elemento = null, elemento1 = null, elemento2 = null, elemento3 = null, elemento4 = null, elemento5 = null, elemento6 = null;
      Coordenada coordRet = null;
      Point pAux = coord1.getPointA();
      Point pAux1 = coord1.getPointB();
      if ((tipoLaLinea == 'E') && !estaCerrado)
      {
         // The x offset is (30+13+15)/2 - 15 = 14. With pAux=(0,0) and pAux1=(100,90), the first
         // letter is at (64,30) and the second at (64,70).
         p3 = new Point(pAux.x + pAux1.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA)
               / 2 - ANCHO_LETRA, pAux.y + pAux1.y / 3);
         // The second argument of a letter or box is its size, not a corner.
         p4 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p41 = new Point(p3.x, p3.y + ALTO_LINEA_ARCO);
         p42 = new Point(ANCHO_LETRA, ALTO_LETRA);
         // The joining line runs left of the letters. In the example it goes from (58,37) to
         // (58,77).
         p5 = new Point(p4.x / 2 + p3.x - SEPARACION, p4.y / 2 + p3.y);
         p6 = new Point(p5.x, p42.y / 2 + p41.y);
         // This box frames the first letter. SEPARACION / 2 is 6 by integer division, so the box
         // is (51,24) with size (41,28).
         p7 = new Point(p3.x - SEPARACION, p3.y - SEPARACION / 2);
         p8 = new Point(p4.x + (2 * SEPARACION), p4.y + SEPARACION);
         p9 = new Point(p41.x - SEPARACION, p41.y - SEPARACION / 2);
         p10 = new Point(p42.x + (2 * SEPARACION), p42.y + SEPARACION);
         p11 = new Point(p5.x - SEPARACION - SEPARACION / 2, p5.y - (2 * SEPARACION));
         // The outer box size is (67,92).
         p12 = new Point(4 * SEPARACION + ANCHO_LETRA, 4 * SEPARACION
               + ALTO_LINEA_ARCO);

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();

            // Outer box at base+1. Letters and their boxes at base+2.
            corte++;
            elemento3 = addElementos(diagActual, p11, p12, corte, 'C',
                  ' ');
            corte++;
            elemento1 = addElementos(diagActual, p7, p8, corte, 'C',
                  ' ');
            elemento2 = addElementos(diagActual, p9, p10, corte, 'C',
                  ' ');
            elemento = addElementos(diagActual, p3, p4, corte, 'E',
                  ' ');
            elemento.setLetra(clase1);
            elemento4 = addElementos(diagActual, p41, p42, corte, 'E',
                  ' ');
            elemento4.setLetra(tipoLinea);
            // Because of the two increments above, corte - 2 is the base level. The line is
            // therefore included in the antecedent beside the outer box, not inside it.
            elemento5 = addElementos(diagActual, p5, p6, corte - 2, 'I',
                  claseVariable);
            // A branch is attached only when a joining line already exists and the new line
            // reports type 'R'.
            if (elemLinea != null)
            {
               if (elemento5.getTipoLinea() == 'R')
               {
                  elemLinea.incluirRamificacion(elemento5);
               }
            }
            elemento5.incluirElemento(elemento);
            elemento5.incluirElemento(elemento4);
            elemDefAntecedente.incluirElemento(elemento5);
            elemDefAntecedente.incluirElemento(elemento3);
            elemento3.incluirElemento(elemento1);
            elemento3.incluirElemento(elemento2);
         }

         coordRet = new Coordenada();
         coordRet.setPointA(p11.x - 2 * SEPARACION, p11.y - SEPARACION);
         coordRet.setPointB(p12.x + 4 * SEPARACION, p12.y + 2 * SEPARACION);

      }
      else if ((tipoLaLinea == 'T') && !estaCerrado)
      {
         p3 = new Point(pAux.x + pAux1.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA)
               / 2 - ANCHO_LETRA, pAux.y + pAux1.y / 3);
         p4 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p41 = new Point(p3.x, p3.y + ALTO_LINEA_ARCO);
         p42 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p5 = new Point(p4.x / 2 + p3.x - SEPARACION, p4.y / 2 + p3.y);
         p6 = new Point(p5.x, p42.y / 2 + p41.y);
         p7 = new Point(p3.x - SEPARACION, p3.y - SEPARACION / 2);
         p8 = new Point(p4.x + (2 * SEPARACION), p4.y + SEPARACION);
         p9 = new Point(p41.x - SEPARACION, p41.y - SEPARACION / 2);
         p10 = new Point(p42.x + (2 * SEPARACION), p42.y + SEPARACION);
         // Same layout as 'E', but the outer box reaches ANCHO_LINEA_ARCO further left, so there
         // is room for the line inside it.
         p11 = new Point(p5.x - SEPARACION - ANCHO_LINEA_ARCO, p5.y - (2 * SEPARACION));
         p12 = new Point(4 * SEPARACION + ANCHO_LETRA + ANCHO_LINEA_ARCO,
               4 * SEPARACION + ALTO_LINEA_ARCO);

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();

            corte++;
            elemento3 = addElementos(diagActual, p11, p12, corte, 'C',
                  ' ');
            corte++;
            elemento1 = addElementos(diagActual, p7, p8, corte, 'C',
                  ' ');
            elemento2 = addElementos(diagActual, p9, p10, corte, 'C',
                  ' ');
            elemento = addElementos(diagActual, p3, p4, corte, 'E',
                  ' ');
            elemento.setLetra(clase1);
            elemento4 = addElementos(diagActual, p41, p42, corte, 'E',
                  ' ');
            elemento4.setLetra(tipoLinea);
            // Here the line is at base+1 and is included in elemento3, not in the antecedent.
            elemento5 = addElementos(diagActual, p5, p6, corte - 1, 'I',
                  claseVariable);
            if (elemLinea != null)
            {
               if (elemento5.getTipoLinea() == 'R')
               {
                  elemLinea.incluirRamificacion(elemento5);
               }
            }
            elemento5.incluirElemento(elemento);
            elemento5.incluirElemento(elemento4);
            elemDefAntecedente.incluirElemento(elemento3);
            elemento3.incluirElemento(elemento5);
            elemento3.incluirElemento(elemento1);
            elemento3.incluirElemento(elemento2);

         }

         coordRet = new Coordenada();
         coordRet.setPointA(p11.x - SEPARACION, p11.y - SEPARACION);
         coordRet.setPointB(p12.x + 2 * SEPARACION, p12.y + 2 * SEPARACION);
      }
      else if ((tipoLaLinea == 'E') && estaCerrado)
      {
         // Closed variant: the line is half a SEPARACION further right. The second letter gets two
         // nested boxes.
         p3 = new Point(pAux.x + pAux1.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA)
               / 2 - ANCHO_LETRA, pAux.y + pAux1.y / 3);
         p4 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p41 = new Point(p3.x, p3.y + ALTO_LINEA_ARCO);
         p42 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p5 = new Point(p4.x / 2 + p3.x - SEPARACION / 2, p4.y / 2 + p3.y);
         p6 = new Point(p5.x, p42.y / 2 + p41.y);
         p7 = new Point(p3.x - SEPARACION, p3.y - SEPARACION / 2);
         p8 = new Point(p4.x + (2 * SEPARACION), p4.y + SEPARACION);
         // Inner box p9..p10 is 6 up-left of the letter with size (28,28). Outer box p11..p12 is 6
         // further out with size (41,41).
         p9 = new Point(p41.x - SEPARACION / 2, p41.y - SEPARACION / 2);
         p10 = new Point(p42.x + SEPARACION, p42.y + SEPARACION);
         p11 = new Point(p9.x - SEPARACION / 2, p9.y - SEPARACION / 2);
         p12 = new Point(p10.x + SEPARACION, p10.y + SEPARACION);
         Point pAux31 = new Point(p5.x - (2 * SEPARACION), p5.y - (2 * SEPARACION));
         Point pAux32 = new Point(4 * SEPARACION + ANCHO_LETRA, 4 * SEPARACION
               + ALTO_LINEA_ARCO);

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();

            corte++;
            elemento3 = addElementos(diagActual, pAux31, pAux32, corte,
                  'C', ' ');
            corte++;
            elemento1 = addElementos(diagActual, p7, p8, corte, 'C',
                  ' ');
            elemento2 = addElementos(diagActual, p11, p12, corte, 'C',
                  ' ');
            elemento = addElementos(diagActual, p3, p4, corte, 'E',
                  ' ');
            elemento.setLetra(clase1);
            // At corte + 1, which is base+3, this box is nested inside elemento2.
            elemento6 = addElementos(diagActual, p9, p10, corte + 1,
                  'C', ' ');
            elemento4 = addElementos(diagActual, p41, p42, corte, 'E',
                  ' ');
            elemento4.setLetra(tipoLinea);
            // Back at the base level, as in the open 'E' case.
            elemento5 = addElementos(diagActual, p5, p6, corte - 2, 'I',
                  claseVariable);
            if (elemLinea != null)
            {
               if (elemento5.getTipoLinea() == 'R')
               {
                  elemLinea.incluirRamificacion(elemento5);
               }
            }
            elemento5.incluirElemento(elemento);
            elemento5.incluirElemento(elemento4);
            elemDefAntecedente.incluirElemento(elemento5);
            elemDefAntecedente.incluirElemento(elemento3);
            elemento3.incluirElemento(elemento1);
            elemento3.incluirElemento(elemento2);
            elemento2.incluirElemento(elemento6);
         }

         coordRet = new Coordenada();
         coordRet.setPointA(pAux31.x - 2 * SEPARACION, pAux31.y - SEPARACION);
         coordRet.setPointB(pAux32.x + 4 * SEPARACION, pAux32.y + 2 * SEPARACION);

      }
      else if ((tipoLaLinea == 'T') && estaCerrado)
      {
         p3 = new Point(pAux.x + pAux1.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA)
               / 2 - ANCHO_LETRA, pAux.y + pAux1.y / 3);
         p4 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p41 = new Point(p3.x, p3.y + ALTO_LINEA_ARCO);
         p42 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p5 = new Point(p4.x / 2 + p3.x - SEPARACION / 2, p4.y / 2 + p3.y);
         p6 = new Point(p5.x, p42.y / 2 + p41.y);
         p7 = new Point(p3.x - SEPARACION, p3.y - SEPARACION / 2);
         p8 = new Point(p4.x + (2 * SEPARACION), p4.y + SEPARACION);
         p9 = new Point(p41.x - SEPARACION / 2, p41.y - SEPARACION / 2);
         p10 = new Point(p42.x + SEPARACION, p42.y + SEPARACION);
         p11 = new Point(p9.x - SEPARACION / 2, p9.y - SEPARACION / 2);
         p12 = new Point(p10.x + SEPARACION, p10.y + SEPARACION);
         // Widened left by ANCHO_LINEA_ARCO so the line fits inside the outer box, as in the open
         // 'T' case.
         Point pAux31 = new Point(p5.x - (SEPARACION + ANCHO_LINEA_ARCO), p5.y
               - (2 * SEPARACION));
         Point pAux32 = new Point(4 * SEPARACION + ANCHO_LETRA + ANCHO_LINEA_ARCO,
               4 * SEPARACION + ALTO_LINEA_ARCO);

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();

            corte++;
            elemento3 = addElementos(diagActual, pAux31, pAux32, corte,
                  'C', ' ');
            corte++;
            elemento1 = addElementos(diagActual, p7, p8, corte, 'C',
                  ' ');
            elemento2 = addElementos(diagActual, p11, p12, corte, 'C',
                  ' ');
            elemento = addElementos(diagActual, p3, p4, corte, 'E',
                  ' ');
            elemento.setLetra(clase1);
            elemento6 = addElementos(diagActual, p9, p10, corte + 1,
                  'C', ' ');
            elemento4 = addElementos(diagActual, p41, p42, corte, 'E',
                  ' ');
            elemento4.setLetra(tipoLinea);
            // The line is at base+1 inside elemento3.
            elemento5 = addElementos(diagActual, p5, p6, corte - 1, 'I',
                  claseVariable);
            if (elemLinea != null)
            {
               if (elemento5.getTipoLinea() == 'R')
               {
                  elemLinea.incluirRamificacion(elemento5);
               }
            }
            elemento5.incluirElemento(elemento);
            elemento5.incluirElemento(elemento4);
            elemDefAntecedente.incluirElemento(elemento3);
            elemento3.incluirElemento(elemento5);
            elemento3.incluirElemento(elemento1);
            elemento3.incluirElemento(elemento2);
            elemento2.incluirElemento(elemento6);
         }

         coordRet = new Coordenada();
         coordRet.setPointA(pAux31.x - SEPARACION, pAux31.y - SEPARACION);
         coordRet.setPointB(pAux32.x + 2 * SEPARACION, pAux32.y + 2 * SEPARACION);
      }
      return coordRet;
   }

   // Encloses two equal areas in a disjunction, joins them with a line and returns the bounding area.
   private Coordenada disyuncionIguales(Coordenada coord1, Coordenada coord2,
         char tipoLinea, Elemento elemDefAntecedente)
   {
      Point p3 = null, p4 = null, p5 = null, p6 = null, p7 = null, p8 = null;
      Elemento elemento = null, elemento1 = null, elemento2 = null, pelem = null;
      Coordenada coordRet = null;
      Point pAux = coord1.getPointA();
      Point pAux1 = coord1.getPointB();
      Point pAux2 = coord2.getPointA();
      Point pAux3 = coord2.getPointB();
      // Any tipoLinea other than 'E' or 'T' adds nothing and returns null.
      if (tipoLinea == 'E')
      {
         p3 = new Point(pAux.x + SEPARACION, pAux.y + (pAux1.y / 2));
         p4 = new Point(p3.x, pAux2.y + (pAux3.y / 2));
         // The inner boxes are copies exactly covering coord1 and coord2, so they share no Point
         // objects with the arguments.
         p5 = new Point(pAux.x, pAux.y);
         p6 = new Point(pAux1.x, pAux1.y);

         p7 = new Point(pAux2.x, pAux2.y);
         p8 = new Point(pAux3.x, pAux3.y);

         Point p31 = new Point(p3.x - ANCHO_LINEA_ARCO + 5, pAux.y - (SEPARACION));
         // The enclosing box spans both areas plus gaps. Its height is pAux1.y + pAux3.y + 58,
         // since SEPARACION / 2 is 6.
         Point p41 = new Point(pAux1.x + (ANCHO_LINEA_ARCO / 2) + SEPARACION,
               pAux1.y + pAux3.y + (4 * SEPARACION) + (SEPARACION / 2));

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();

            // In 'E' the joining line is made before any increment, so it stays at the
            // antecedent's level outside the enclosure.
            elemento = addElementos(diagActual, p3, p4, corte, 'I',
                  'L');
            elemLinea = elemento;

            corte++;
            pelem = addElementos(diagActual, p31, p41, corte, 'C',
                  ' ');

            corte++;
            elemento1 = addElementos(diagActual, p5, p6, corte, 'C',
                  ' ');
            elemento2 = addElementos(diagActual, p7, p8, corte, 'C',
                  ' ');
            elemDefAntecedente.incluirElemento(elemento);
            elemDefAntecedente.incluirElemento(pelem);
            pelem.incluirElemento(elemento1);
            pelem.incluirElemento(elemento2);
            // Later antecedent content goes into the box around coord1, and consequent content
            // into the box around coord2.
            elemAntecedente = elemento1;
            elemConsecuente = elemento2;
         }

         coordRet = new Coordenada();
         coordRet.setPointA(p31.x - 3 * SEPARACION, p31.y - SEPARACION);
         coordRet.setPointB(p41.x + 4 * SEPARACION, p41.y + 2 * SEPARACION);
      }
      else if (tipoLinea == 'T')
      {
         p3 = new Point(pAux.x + (2 * SEPARACION), pAux.y + (pAux1.y / 2));
         p4 = new Point(p3.x, pAux2.y + (pAux3.y / 2));
         p5 = new Point(pAux.x, pAux.y);
         p6 = new Point(pAux1.x, pAux1.y);

         p7 = new Point(pAux2.x, pAux2.y);
         p8 = new Point(pAux3.x, pAux3.y);

         Point p31 = new Point(p3.x - (2 * ANCHO_LINEA_ARCO), pAux.y - (SEPARACION));
         Point p41 = new Point(pAux1.x + ANCHO_LINEA_ARCO + 3 * SEPARACION,
               pAux1.y + pAux3.y + (5 * SEPARACION));

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();
            corte++;
            pelem = addElementos(diagActual, p31, p41, corte, 'C',
                  ' ');

            // In 'T' the line is made after one increment, at base+1, and is included in pelem
            // beside the two area boxes.
            elemento = addElementos(diagActual, p3, p4, corte, 'I',
                  'L');
            elemLinea = elemento;
            corte++;
            elemento1 = addElementos(diagActual, p5, p6, corte, 'C',
                  ' ');
            elemento2 = addElementos(diagActual, p7, p8, corte, 'C',
                  ' ');
            elemDefAntecedente.incluirElemento(pelem);
            pelem.incluirElemento(elemento);
            pelem.incluirElemento(elemento1);
            pelem.incluirElemento(elemento2);
            elemAntecedente = elemento1;
            elemConsecuente = elemento2;
         }

         coordRet = new Coordenada();
         coordRet.setPointA(p31.x - SEPARACION, p31.y - SEPARACION);
         coordRet.setPointB(p41.x + 2 * SEPARACION, p41.y + 2 * SEPARACION);
      }
      return coordRet;
   }

}
