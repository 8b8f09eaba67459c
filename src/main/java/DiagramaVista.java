import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Internal frame that shows one Diagrama on a canvas and records which elements the user has
 * clicked. Closing it only hides it, so the same view can be shown again.
 */
public class DiagramaVista extends javax.swing.JInternalFrame {
    
    private MiCanvas canvas;
    private Diagrama mDiagrama;
    /**
     * Set by each pointer-tool click: the element hit, or null when the click hits no element.
     */
    private Elemento mElemSeleccionado; //usado para el indice
    /**
     * Set only by a click with actions 12, 3, 4 or 5 that hits an element. A miss keeps the
     * previous value; a pointer click clears it, so each new selection starts without one.
     */
    private Elemento mElemSelPosterior; //usado para simplificacion por reglas
    
    
    public DiagramaVista (Diagrama diagrama) {
        super(diagrama.getTitulo(), true, true, true, true);
        mDiagrama = diagrama;
        mElemSeleccionado = null;
        mElemSelPosterior = null;
        initComponents();
        // Closing is handled by formInternalFrameClosing, which hides the frame instead of
        // disposing it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Runs after initComponents, whose pack() would otherwise decide the size.
        setSize(460,400);  //lo grande que va a ser la ventana
        setLocation(5, 5);
        
        canvas = new MiCanvas (this);
        
        canvas.addMouseListener(new RatonAction());
        
        this.getContentPane().add(canvas);
        
    }
    
    /**
     * Static, so it reaches the diagram through the view it is given rather than an outer
     * instance.
     */
    static class MiCanvas extends Canvas implements Printable 
    {
        private final DiagramaVista diagramaVista;
        
        //Hace lo que el constructor de la clase
        public MiCanvas (DiagramaVista vista) {
            
        	diagramaVista = vista;
            setBackground(new Color (255,255,255));
        }
        
        //Pinta en el lienzo
        public void paint (Graphics g) { 
            // Elements are drawn in list order, so later ones are painted over earlier ones. The
            // click search runs from the end of the list for this reason.
            ArrayList lista;
            lista = diagramaVista.mDiagrama.getElementos();
            
            for (int i = 0; i < lista.size(); i++) {
                ((Elemento)lista.get(i)).getGrafico().dibujar(g);
            }
        }
        
        /**
         * Metodo de interface print para poder imprimir
         * @param g Grafics: objeto g2d proporcionado por el metodo print de la interface Printable
         * @param pageFormat PageFormat: info del formato
         * @param pageIndex int: indice de pagina que se quiere imprimir, empezando en 0
         * @return int: 1 si no se puede imprimir la pagina y 0 si se puede pintar
         */
       public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
           // The whole diagram fits on one page, so only page index 0 exists. Any higher index
           // ends the print job.
           int resultado = NO_SUCH_PAGE;
           if (pageIndex >= 1) {
               resultado = NO_SUCH_PAGE;
           } else {
               Graphics2D g2d = (Graphics2D) g;
               // Moves the origin to the printable area so the printer margins do not clip the
               // drawing.
               g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
               // g is the same object as g2d, so the translation also applies to paint.
               paint(g);
               resultado = PAGE_EXISTS;
       }
       return resultado;
     }
    }
       
    //Clase privada para controlar tanto la seleccion de elementos del diagrama/puntero
    //como para la seleccion de un punto en el canvas/norma/indice
      private class RatonAction implements MouseListener 
      {
   
          public void mouseClicked (MouseEvent evento) 
                     {
                     Point p = new Point (evento.getPoint());
                     ArrayList lista;
                     
                     // Clicks are only handled while getRegla() is 0. EliminarDiagramas sets it
                     // back to 0 to make a diagram editable again.
                     if (mDiagrama.getRegla() == 0) {
                         if (mDiagrama.getAccion() == 0) //si esta activo el puntero
                         { 
                             lista = mDiagrama.getElementos();
                             boolean esta=false;
                             mElemSeleccionado = null;
                             mElemSelPosterior = null;
                             // Every highlight is cleared first, so at most one element stays
                             // highlighted after a pointer click.
                             for (int i = 0; i < lista.size(); i++) //se desactivan todos los elementos
                             {
                                 ((Elemento)lista.get(i)).getGrafico().setElementoDeseleccionado();
                             }
                             
                             
                             // Scans from the last-drawn element, so the topmost element under the
                             // point wins. The flag ignores any further hits.
                             for (int i = lista.size()-1; i>=0; i--) 
                             {
                                 if (esta == false) 
                                 {
                                 Elemento elem = (Elemento)lista.get(i);
                                 Grafico grafi = elem.getGrafico();
                                 
                                 
                                 if (grafi.puntoEnElemneto(p)) 
                                 {
                                     mElemSeleccionado = elem;
                                     elem.getGrafico().setElementoSeleccionado();
                                     esta=true;
                                 }
                                 }
                             }
                             //cuando terminemos de seleccionar se pinta
                             dibujar();
                         }
                         else
                         {
                             //si el raton hace click con las otras herramientas fuera del puntero se
                             //comprueba si esta el elemento que se pincho primero
                             if (mDiagrama.getAccion() == 12 || mDiagrama.getAccion() == 3 || mDiagrama.getAccion() == 4 || mDiagrama.getAccion() == 5)
                             {
                                 // Unlike the pointer branch, earlier highlights are not cleared.
                                 // The element picked first stays marked next to this one.
                                 lista = mDiagrama.getElementos();
                                 boolean esta=false;
                                 for (int i = lista.size()-1; i>=0; i--) {
                                     if (esta == false) {
                                         Elemento elem = (Elemento)lista.get(i);
                                         Grafico grafi = elem.getGrafico();
                 
                                         if (grafi.puntoEnElemneto(p)) {
                                             mElemSelPosterior = elem;
                                             elem.getGrafico().setElementoSeleccionado();
                                             esta=true;
                                         }
                                     }
                                 }
                                 
                                 dibujar();
                                 
                                 // Runs even when the click hit nothing, in which case
                                 // mElemSelPosterior still holds its earlier value.
                                 mDiagrama.getEjercicio().realizarAccion();
                             }
                             //Si se selecciona cualquier otra herramienta se muestra el mensaje
                             else {
                                 JOptionPane.showMessageDialog (mDiagrama.getEjercicio().getMainFrame(),"Seleccione el botón 'Puntero' para marcar una parte del Diagrama","Error en la selección de diagrama.",JOptionPane.WARNING_MESSAGE);
                             }    
                         }
                     }
                     else {
                         JOptionPane.showMessageDialog (mDiagrama.getEjercicio().getMainFrame(),"No puede seleccionar ningun elemento\ndel diagrama.\nSi quiere realizar alguna acción sobre \nel diagrama elimine los diagramas  \nconsecutivos a este.","Error en la selección de diagrama",JOptionPane.WARNING_MESSAGE);
                     }
                 }
      
          public void mousePressed (MouseEvent evento) { }
      
          public void mouseReleased (MouseEvent evento) { }
      
          public void mouseEntered  (MouseEvent evento) { }
      
          public void mouseExited  (MouseEvent evento) { }
      }
      
      private void initComponents() {
          //Registramos el listener interno de la ventana
          this.addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
              public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
              }
              public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
              }
              public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
                  formInternalFrameClosing(evt);
              }
              public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
              }
              public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
              }
              public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
              }
              public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
              }
          });    
        pack();
      }
      
      /**
       * Hides instead of disposing, matching DO_NOTHING_ON_CLOSE. The view and its diagram stay
       * usable.
       */
      private void formInternalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
          this.setVisible(false);
      }
      
      public Elemento getElemSeleccionado() {
          return mElemSeleccionado;
      }
      
      public Elemento getElemSelPosterior() {
          return mElemSelPosterior;
      }
      
      public MiCanvas getCanvas() {
          return canvas;
      }
      
      public void dibujar() 
      {
          // repaint only schedules a paint, so the new highlights appear after this method
          // returns.
          canvas.repaint();
      }
}
