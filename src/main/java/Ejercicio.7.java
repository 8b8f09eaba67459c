import java.io.Serializable;
import java.util.ArrayList;

public class Ejercicio implements Serializable
{
  /**
   * Transient fields are not serialized. After deserialization they are null until set again.
   */
  private transient Navegador mNavegador;
  private transient MainFrame mMainFrame;
  
  /**
   * Area parity codes compared with getArea(): 0 is PAR and 1 is IMPAR.
   */
  private static int PAR = 0;
  private static int IMPAR = 1;

  private void regla21(Diagrama diagrama)
  {
    Elemento elemSel = diagrama.getVista().getElemSeleccionado();

    // The selection itself must be in an IMPAR area and be a cut, or nothing is inserted.
    if (elemSel.getArea() == IMPAR) // Debe seleccionar IMPAR_ENVUELTA
    {
      if (elemSel instanceof ElementoCorte)
      {
        InsertarGrafico InsGraf = new InsertarGrafico(this.mMainFrame, true);
        InsGraf.setLocationRelativeTo(mMainFrame);
        InsGraf.show();
        // The formula is read after show() returns. An empty formula aborts the rule with a
        // message.
        String formula = InsGraf.getFormula();

        if (formula.length() == 0)
        {
          errorRegla("Debe introducir una fórmula para el gráfico que quiere insertar.", "Error en la aplicación de RT21", diagrama);
          return;
        }
        else
        {
          aplicarRegla21(diagrama, formula);
        }
      }
      else
      {
        errorRegla("Debe seleccionar un área dónde insertar el gráfico.",
                   "Error en la aplicación de RT21", diagrama);
      }
    }
    else
    {
      errorRegla("El área que seleccione debe ser impar_envuelta",
                 "Error en la aplicación de RT21", diagrama);
    }
  }

  private void regla22(Diagrama diagrama)
  {
    Elemento elemSeleccionado = diagrama.getVista().getElemSeleccionado();
    Elemento area;
    aplicarRegla22(diagrama);

    // Only a cut or an 'L' line can be taken back, and its enclosing area must be IMPAR.
    if (elemSeleccionado instanceof ElementoCorte ||
        (elemSeleccionado instanceof ElementoLinea && elemSeleccionado.getTipoLinea() == 'L'))
    {
      area = getArea(elemSeleccionado, diagrama);

      if (area.getArea() == IMPAR)
      {
        // This holds when another occurrence of the graph exists in the same area or the
        // next-outer one, as the error text states.
        if (compruebaAreaD(elemSeleccionado, diagrama))
        {
          aplicarRegla22(diagrama);
        }
        else
        {
          errorRegla("No hay otra ocurrencia del gráfico \n(ni en el mismo área, ni en al área 'next-outer') \nó no se cumplen las restricciones de área 'next-outer'.",
                     "Error en la aplicación de RT22", diagrama);

        }
      }
      else
      {
        errorRegla("El elemento debe estar en área impar_envuelta",
                   "Error en la aplicación de RT22", diagrama);
      }
    }
    else
    {
      errorRegla("Debe seleccionar un elemento a 'des-iterar'.",
                 "Error en la aplicación de RT22", diagrama);
    }
  }

  private void regla3(Diagrama diagrama)
  {
    Elemento elemSel1 = diagrama.getVista().getElemSeleccionado();
    Elemento elemSel2 = diagrama.getVista().getElemSelPosterior();
    Elemento elemSelTemp;
    ArrayList ramificaciones = elemSel1.getRamificaciones();
    int aux_pos = 0;

    if ( (elemSel1 instanceof ElementoLinea) &&
         (elemSel1.getGrafico() instanceof GraficoLineaHorizontal))
    {
      if (extremoLibre(elemSel1))
      {
        if ( (elemSel2 instanceof ElementoCorte) || (elemSel2 instanceof ElementoHoja))
        {
          elemSelTemp = getAreaExtremoLibre(elemSel1, diagrama, elemSel2);

          // Cut depth is compared before parity. Equal depth is rejected, and a shallower free end
          // is always allowed. For example, a free end under 1 cut with a target under 2 cuts is
          // applied at once.
          if (elemSelTemp.getCortes() == elemSel2.getCortes())
          {
            errorRegla("No se han cumplido las restricciones.",
                       "Error en la aplicación de RT3", diagrama);
          }
          else if (elemSelTemp.getCortes() < elemSel2.getCortes())
          {
            aplicarRegla3(diagrama);
          }
          else if ( (elemSelTemp.getArea() == PAR) && (elemSel2.getArea() == IMPAR))
          {
            errorRegla("No se han cumplido las restricciones.",
                       "Error en la aplicación de RT3", diagrama);
          }
          else if ( (elemSelTemp.getArea() == PAR) && (elemSel2.getArea() == PAR))
          {
            // A null list counts as zero branches. PAR-to-PAR is only allowed when the line has no
            // branches.
            if (ramificaciones != null)
            {
              aux_pos = ramificaciones.size();
            }

            if (aux_pos == 0) // Si no tiene ramificaciones y es PAR-PAR
            {
              aplicarRegla3(diagrama);
            }
            else
            {
              errorRegla("No se han cumplido las restricciones.",
                         "Error en la aplicación de RT3", diagrama);
            }
          }
          else
          {
            aplicarRegla3(diagrama); // Para los demás casos
          }
        }
        else
        {
          errorRegla("Debe seleccionar un área dónde extenderse.",
                     "Error en la aplicación de RT3", diagrama);

        }

      }
      else
      {
        errorRegla("Debe seleccionar un elemento línea con extremo libre.",
                   "Error en la aplicación de RT3", diagrama);
      }
    }
    else
    {
      errorRegla("Debe seleccionar un elemento línea (LineaHorizontal).",
                 "Error en la aplicación de RT3", diagrama);
    }
  }

  private void regla4(Diagrama diagrama)
  {
    Elemento elemSel1 = diagrama.getVista().getElemSeleccionado();
    Elemento elemSel2 = diagrama.getVista().getElemSelPosterior();
    ArrayList ramificaciones = elemSel1.getRamificaciones();
    int aux_pos = 0;
    Elemento elemSelTemp;

    if ( (elemSel1 instanceof ElementoLinea) &&
         (elemSel1.getGrafico() instanceof GraficoLineaHorizontal))
    {
      if (extremoLibre(elemSel1))
      {
        if ( (elemSel2 instanceof ElementoCorte) || (elemSel2 instanceof ElementoHoja))
        {
          // Unlike rule 3, the free-end area is looked up without the second selection.
          elemSelTemp = getAreaExtremoLibre(elemSel1, diagrama, null);

          // This mirrors rule 3 in the opposite direction: a deeper free end is always allowed,
          // and IMPAR-to-IMPAR requires a line with no branches.
          if (elemSelTemp.getCortes() == elemSel2.getCortes())
          {
            errorRegla("No se han cumplido las restricciones.",
                       "Error en la aplicación de RT4", diagrama);
          }
          else if (elemSelTemp.getCortes() > elemSel2.getCortes())
          {
            aplicarRegla4(diagrama);
          }
          else if( (elemSelTemp.getArea() == PAR) && (elemSel2.getArea() == IMPAR))
          {
            errorRegla("No se han cumplido las restricciones.",
                       "Error en la aplicación de RT4", diagrama);
          }
          else if ( (elemSelTemp.getArea() == IMPAR) && (elemSel2.getArea() == IMPAR))
          {
            if (ramificaciones != null)
            {
              aux_pos = ramificaciones.size();
            }

            if (aux_pos == 0) // Si no tiene ramificaciones y es IMPAR-IMPAR
            {
              aplicarRegla4(diagrama);
            }
            else
            {
              errorRegla("No se han cumplido las restricciones.",
                         "Error en la aplicación de RT4", diagrama);
            }
          }
          else
          {
            aplicarRegla4(diagrama); // Para los demás casos
          }
        }
        else
        {
          errorRegla("Debe seleccionar un área dónde extenderse.",
                     "Error en la aplicación de RT4", diagrama);

        }
      }
      else
      {
        errorRegla("Debe seleccionar un elemento línea con extremo libre.",
                   "Error en la aplicación de RT4", diagrama);
      }
    }
    else
    {
      errorRegla("Debe seleccionar un elemento línea (LineaHorizontal).",
                 "Error en la aplicación de RT4", diagrama);
    }
  }

  private void regla5(Diagrama diagrama)
  {
    Elemento elemSel1 = diagrama.getVista().getElemSeleccionado();
    Elemento elemSel2 = diagrama.getVista().getElemSelPosterior();

    if ( (elemSel1 instanceof ElementoLinea) &&
         (elemSel1.getGrafico() instanceof GraficoLineaHorizontal))
    {
      if (extremoLibre(elemSel1))
      {
        if ( (elemSel2 instanceof ElementoLinea) &&
             (elemSel2.getGrafico() instanceof GraficoLineaHorizontal))
        {
          if (extremoLibre(elemSel2))
          {
            // Comprobamos que están ambas o IMPARES o PARES
            if ( (elemSel1.getArea() == IMPAR && elemSel2.getArea() == IMPAR) ||
                 (elemSel1.getArea() == PAR && elemSel2.getArea() == PAR))
            {
              if (!elemSel1.equals(elemSel2)) // No pueden ser las mismas
              {
                if (getArea(elemSel1, diagrama).equals(getArea(elemSel2, diagrama)))
                //Tienen que estar en la misma área
                {
                  if (elemSel1.getArea() == IMPAR && elemSel2.getArea() == IMPAR)
                  {
                    aplicarRegla5(diagrama);
                  }
                  else if (elemSel1.getArea() == PAR && elemSel2.getArea() == PAR)
                  {
                    if (iguales(elemSel1, elemSel2))
                    {
                      aplicarRegla5(diagrama);
                    }
                    else
                    {
                      errorRegla("No se han cumplido las restricciones.",
                                 "Error en la aplicación de RT5", diagrama);
                    }
                  }
                }
                else
                {
                  errorRegla("No se han cumplido las restricciones.",
                             "Error en la aplicación de RT5", diagrama);
                }
              }
              else
              {
                errorRegla("No puede seleccionarse la misma línea.",
                           "Error en la aplicación de RT5", diagrama);
              }
            }
            else
            {
              errorRegla("No se han cumplido las restricciones.",
                         "Error en la aplicación de RT5", diagrama);
            }
          }
          else
          {
            errorRegla("Debe seleccionar un elemento línea con extremo libre.",
                       "Error en la aplicación de RT5", diagrama);
          }
        }
        else
        {
          errorRegla("Debe seleccionar un elemento línea con el que unir la otra (LineaHorizontal).",
                     "Error en la aplicación de RT5", diagrama);
        }
      }
      else
      {
        errorRegla("Debe seleccionar un elemento línea con extremo libre.",
                   "Error en la aplicación de RT5", diagrama);
      }
    }
    else
    {
      errorRegla("Debe seleccionar un elemento línea (LineaHorizontal).",
                 "Error en la aplicación de RT5", diagrama);
    }
  }

  private void regla6(Diagrama diagrama)
  {
    Elemento elemSel = diagrama.getVista().getElemSeleccionado();
    int n_letras = 0;
    ArrayList letras = elemSel.getLetras();
    if ( (elemSel instanceof ElementoLinea) && (elemSel.getTipoLinea() == 'L'))
    {
      // In a PAR area the line is always removable. In an IMPAR area it needs either no letters or
      // exactly two letters that are equal.
      if (elemSel.getArea() == PAR)
      {
        aplicarRegla6(diagrama);
      }
      else
      {
        if (elemSel.getArea() == IMPAR)
        {
          if (letras != null)
          {
            n_letras = letras.size();
          }
          if (n_letras == 0)
          {
            aplicarRegla6(diagrama);
          }
          else
          {
            // One letter, or three or more, is rejected.
            if (n_letras == 2) // si dos elementos
            {
              ElementoLetra et1 = (ElementoLetra) letras.get(0);
              ElementoLetra et2 = (ElementoLetra) letras.get(1);
              if (et1.getLetra() == et2.getLetra())
              {
                aplicarRegla6(diagrama);
              }
              else
              {
                errorRegla("No se han cumplido las restricciones.",
                           "Error en la aplicación de RT6", diagrama);
              }
            }
            else
            {
              errorRegla("No se han cumplido las restricciones.",
                         "Error en la aplicación de RT6", diagrama);
            }
          }
        }
      }
    }
    else
    {
      errorRegla("Debe seleccionar un elemento línea.",
                 "Error en la aplicación de RT6", diagrama);
    }
  }

  private void regla7(Diagrama diagrama)
  {
    Elemento elemSel = diagrama.getVista().getElemSeleccionado();
    ArrayList hijos = elemSel.getElementosIncluidos();

    if (elemSel instanceof ElementoLetra)
    {
      aplicarRegla7(diagrama, 'A', 1);
    }
    else
    {
      if (elemSel instanceof ElementoHoja)
      {
        // A leaf uses the 'A' variant with argument 2. Letters, non-branch lines and other cuts
        // use 1.
        aplicarRegla7(diagrama, 'A', 2);
      }
      else
      {
        if (elemSel instanceof ElementoLinea)
        {
          // Branch lines ('R') cannot be the target of this rule.
          if (elemSel.getTipoLinea() == 'R')
          {
            errorRegla("No puede seleccionar una ramificacion.",
                       "Error en la aplicación de RT7", diagrama);
          }
          else
          {
            aplicarRegla7(diagrama, 'A', 1);
          }
        }
        else
        {
          // Variant 'B' is used only for a cut whose single child is another cut. A null child
          // list or any other content falls back to 'A' with 1.
          if (elemSel instanceof ElementoCorte)
          {
            if (hijos != null)
            {
              if (hijos.size() == 1)
              {
                Elemento hijo = (Elemento) hijos.get(0);
                if (hijo instanceof ElementoCorte)
                {
                  aplicarRegla7(diagrama, 'B', 0);
                }
                else
                {
                  aplicarRegla7(diagrama, 'A', 1);
                }
              }
              else
              {
                aplicarRegla7(diagrama, 'A', 1);
              }
            }
            else
            {
              aplicarRegla7(diagrama, 'A', 1);
            }
          }
        }
      }
    }
  }

  private void regla8(Diagrama diagrama)
  {
    Elemento elemSel = diagrama.getVista().getElemSeleccionado();

    ArrayList letras = elemSel.getLetras();
    int n = 0;
    if (elemSel instanceof ElementoLinea)
    {
      if (elemSel.getTipoLinea() == 'L')
      {
        aplicarRegla8(diagrama, 'A');
      }
      else if (elemSel.getTipoLinea() == 'R')
      {
        if (letras != null)
        {
          n = letras.size();
        }
        if (n == 0)
        {
          aplicarRegla8(diagrama, 'B');
        }
        else
        {
          errorRegla("No se puede eliminar ramificación,\nasociada a letra predicativa.",
                     "Error en la aplicación de RT8", diagrama);
        }
      }
    }
    else
    {
      errorRegla("Debe seleccionar un elemento línea.",
                 "Error en la aplicación de RT8", diagrama);
    }
  }

  private void aplicarRegla11(Diagrama diagrama)
  {
    // The rule works on a copy, so the source diagram stays unchanged. elemSel is the copy's
    // counterpart of the selected element, and all later lookups must use diag, not diagrama.
    CopiaDiagrama cdpadre = new CopiaDiagrama(diagrama, diagrama.getVista().getElemSeleccionado(), null);
    Diagrama diag = cdpadre.getCopia();
    Elemento elemSel = cdpadre.getElemSel();

    // Order matters: earlier diagrams are closed, the source is tagged with rule 11, and only then
    // is the new diagram created and registered with the navigator.
    cerrarDiagAnteriores();

    diagrama.setRegla(11);

    Diagrama diagNuevo = addDiagrama();
    mNavegador.actualizar(diagNuevo, 11);
    
    Elemento area = null, area2 = null, element, elem = null,elem2;

    // Everything starts as included. The branches below then exclude only what is erased along
    // with the selection.
    incluirTodos(diag);

    area = getArea(elemSel, diag);

    if (elemSel instanceof ElementoLetra)
    {
      for (int i = 0; i < diag.getElementos().size(); i++)
      {
        element = (Elemento) diag.getElementos().get(i);
        if (element instanceof ElementoLinea &&
            element .getTipoLinea() == 'L' && element.getLetras() != null)
        {
          // break leaves only this inner loop; the outer scan goes on. If several 'L' lines hold
          // the letter, the last one found becomes elem.
          for(int j = 0; j < element .getLetras().size(); j++)
            if(((Elemento)element.getLetras().get(j)).equals(elemSel))
            {
              elem = element;
              break;
            }
        }
      }

      // Every element except the letter is copied. The owning line loses it from both its children
      // and its letters, and the enclosing area loses it from its children.
      for (int i = 0; i < diag.getElementos().size(); i++)
      {
        element = ((Elemento) diag.getElementos().get(i));
        if (!element.equals(elemSel))
        {
          if (element.equals(elem))
          {
            element.getElementosIncluidos().remove(elemSel);
            element.getLetras().remove(elemSel);
            diagNuevo.setElemento(element);
          }
          else if (element.equals(area))
          {
            element.getElementosIncluidos().remove(elemSel);
            diagNuevo.setElemento(element);
          }
          else
          {
            diagNuevo.setElemento(element);
          }
        }
      }
    }
    else if (elemSel instanceof ElementoCorte)
    {
      // The selected cut is excluded from the copy.
      elemSel.setIncluir(false); // El corte seleccionado queda excluido de la copia

      // A single pass only spreads exclusion from areas already handled in list order. The second
      // loop below checks each element's area once more, so content nested inside the removed cut
      // is also dropped.
      for (int i = 0; i < diag.getElementos().size(); i++)
      {
        element = ((Elemento) diag.getElementos().get(i));
        // Leaves are always kept. Every other element takes its inclusion flag from the area that
        // encloses it.
        if (element instanceof ElementoHoja)
        {
          element.setIncluir(true);
        }
        else if (!element.equals(elemSel))
        {
          area2 = getArea(element, diag);
          if (!area2.getIncluir())
          {
            element.setIncluir(false);
          }
          else
          {
            element.setIncluir(true);
          }
        }
      }

      for (int i = 0; i < diag.getElementos().size(); i++)
      {
        element = ((Elemento) diag.getElementos().get(i));

        if (!element.equals(elemSel))
        {
          // The enclosing area stays, but the erased cut is removed from its children.
          if (element.equals(area))
          {
            element.getElementosIncluidos().remove(elemSel);
            diagNuevo.setElemento(element);
          }
          else if (element instanceof ElementoHoja)
          {
            diagNuevo.setElemento(element);
          }
          else
          {
            // This repeats the area check from the first pass. An element whose area was excluded
            // after the element itself was visited is excluded here and left out of the new
            // diagram.
            if (element.getIncluir())
            {
              area2 = getArea(element, diag);
              if (!area2.getIncluir())
              {
                element.setIncluir(false);
              }
              else
              {
                diagNuevo.setElemento(element);
              }
            }
          }
        }
      }
    }
    else if (elemSel instanceof ElementoLinea)
    {
      if (elemSel.getTipoLinea() == 'R')
      {

        // This finds the 'L' line that owns the selected branch, so the branch can be unlinked
        // from its list of branches.
        for (int i = 0; i < diag.getElementos().size(); i++)
        {
          element = ((Elemento) diag.getElementos().get(i));
          if (element instanceof ElementoLinea &&
              element .getTipoLinea() == 'L' && element.getRamificaciones() != null)
          {
            ArrayList ramificaciones = element.getRamificaciones();
            for(int j = 0; j < ramificaciones.size(); j++)
              if(((Elemento)ramificaciones.get(j)).equals(elemSel))
              {
                elem = element;
                break;
              }
          }
        }

        // Letters attached to the branch are erased with it, so they are flagged before the copy
        // loop skips non-included elements.
        if (elemSel.getLetras() != null)
        {
          for(int i = 0; i < elemSel.getLetras().size(); i++)
            ((Elemento)elemSel.getLetras().get(i)).setIncluir(false);
        }

        for (int i = 0; i < diag.getElementos().size(); i++)
        {
          element = ((Elemento) diag.getElementos().get(i));
          if (!element.equals(elemSel) && element.getIncluir())
          {

            if (element.equals(area))
            {
              element.getElementosIncluidos().remove(elemSel);
              diagNuevo.setElemento(element);
            }
            else if (element.equals(elem))
            {
              element.getRamificaciones().remove(elemSel);
              diagNuevo.setElemento(element);
            }
            else
            {
              diagNuevo.setElemento(element);
            }
          }
        }
      }
      else if (elemSel.getTipoLinea() == 'L')
      {
        // Erasing an 'L' line also erases its letters, its branches and those branches' letters.
        if (elemSel.getLetras() != null)
        {
          for(int i = 0; i < elemSel.getLetras().size(); i++)
          {
            ((Elemento)elemSel.getLetras().get(i)).setIncluir(false);
          }
        }

        if (elemSel.getRamificaciones() != null)
        {
          for(int i = 0; i < elemSel.getRamificaciones().size(); i++)
          {
            elem2 = (Elemento)elemSel.getRamificaciones().get(i);
            elem2.setIncluir(false);

            if ((elem2.getLetras()) !=null)
            {
              for(int j = 0; j < elem2.getLetras().size(); j++)
              {
                ((Elemento)elem2.getLetras().get(j)).setIncluir(false);
              }
            }
          }
        }

        for (int i = 0; i < diag.getElementos().size(); i++)
        {
          element = ((Elemento) diag.getElementos().get(i));

          if (!element.equals(elemSel) && element.getIncluir())
          {
            // The enclosing area loses the line and each of its branches from its children. Other
            // elements are copied unchanged.
            if (element.equals(area))
            {
              element.getElementosIncluidos().remove(elemSel);

              if (elemSel.getRamificaciones() != null)
              {
                for(int j = 0; j < elemSel.getRamificaciones().size(); j++)
                {
                  elem2 = (Elemento)elemSel.getRamificaciones().get(j);
                  element.getElementosIncluidos().remove(elem2);
                }
              }

              diagNuevo.setElemento(element);
            }
            else
            {
              diagNuevo.setElemento(element);
            }
          }
        }

      }
    }

    // The new diagram keeps the source's encoding.
    diagNuevo.setCodificacionDiagrama(diagrama.getCodificacionDiagrama());
    // The element list is replaced by cambiaListaElem's result before drawing, so the view renders
    // that list.
    diagNuevo.setElementos(cambiaListaElem(diagNuevo.getElementos()));
    diagNuevo.getVista().dibujar();
  }

}
