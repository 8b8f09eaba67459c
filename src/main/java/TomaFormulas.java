/*
 * Shows a modal Swing dialog where the user builds up to six hypothesis formulas and one
 * conclusion formula of a first-order logic exercise, typing into m_formula with help from the
 * symbol buttons. Adding a formula runs a fixed pipeline that shares the tam_form field:
 * eliminaBlancos, cambiaLetras, eliminaDobleCorte, then compruebaLexico and compruebaSintaxis.
 * tam_form must hold the current string's length before each step, because every loop there is
 * bounded by it. Accepted formulas go into read-only boxes, where radio buttons pick one to edit
 * or delete; hip_select and hip_libre track this. Once the dialog is closed, the getters and
 * showTomaFormulas report the result.
 */
import java.awt.Color;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * State lives in the Swing components plus a few counters; the text of the seven read-only boxes
 * is the only record of accepted formulas, so the getters read it straight from them.
 */
public class TomaFormulas extends JDialog {

    /**
     * Background for the hypothesis box picked through a radio button while it holds text; every
     * handler that moves or clears the selection paints the old box back with c_normal.
     */
    Color c_select = new Color (49, 106, 197);      //azul oscuro
    Color c_normal = new Color (255, 255, 255);     //blanco

    /**
     * Ranges 1 to 6 for the lowest-numbered empty box, or 0 when all six hold text; recomputed by
     * actualizaHipLibre after each add, edit or delete, so gaps left by deletions are refilled
     * before later boxes.
     */
    private int hip_libre;      //posicion (el numero de) de la siguiente hipotesis que se puede introducir
    /**
     * 0 means nothing selected; a radio handler sets 1 to 6 only when that box has text, and edit
     * and delete reset it to 0, so those two handlers never act on an empty box.
     */
    private int hip_select;     //posicion (el numero de) de la hipotesis que esta seleccionada
    /**
     * Shared by the whole add pipeline: eliminaBlancos, cambiaMayuscula, cambiaMinuscula,
     * cambiaLetras, eliminaDobleCorte and the two checks loop to tam_form instead of their
     * argument's length. It must therefore equal the length of the string passed in; a larger
     * value makes charAt throw, a smaller one cuts the formula short.
     */
    private int tam_form;       //tamano de la formula (string) que se esta procesando en cada momento
    /**
     * Set true only by aceptar after its at-least-one-hypothesis check; cancelar and the window's
     * close button leave it false, and showTomaFormulas turns it into 1 or 2.
     */
    private boolean ready;      //indica si se ha pulsado en el boton aceptar



    /** Creates new form TomaFormulas */
    public TomaFormulas(java.awt.Frame parent, boolean modal) {
        // The modal flag goes straight to JDialog, which decides whether showing the dialog blocks
        // the caller until it is disposed.
        super(parent, "Fórmulas del ejercicio", modal);
        // Every component field is created inside initComponents, so it must run before the focus
        // request and anything else below that touches a component.
        initComponents();
        ready = false;
        // Set after the pack() at the end of initComponents, so this is the size that stays;
        // resizing is switched off because every component sits at fixed pixel bounds.
        this.setSize(460,510);
        this.setResizable(false);
        tam_form   = 0;         //posiciono el tamano a 0
        hip_select = 0;         //no hay nada seleccionado
        // All six boxes start empty, so box 1 is exactly what actualizaHipLibre would compute at
        // this point.
        hip_libre  = 1;         //empiezo a introducir por la primera hipotesis
        // Focus starts in the formula field; each handler below also ends by handing focus back to
        // it, so typing can continue after any button press.
        m_formula.requestFocus();
    }


    /**
     * Creates every component, places each one with absolute pixel bounds, and wires each button
     * to its handler through an anonymous ActionListener. The setNextFocusableComponent calls
     * chain tab order from the formula field through add, edit and delete hypothesis, then add,
     * edit and delete conclusion, to Aceptar and Cancelar.
     */
    private void initComponents() {
        // The six radio buttons share this group so only one is checked at a time; the handlers
        // never query the group, and the selection they act on is kept in hip_select.
        grupo_botones = new ButtonGroup();
        l_formula = new JLabel();
        l_hipotesis = new JLabel();
        l_conclusion = new JLabel();
        and = new JButton();
        or = new JButton();
        entonces = new JButton();
        negacion = new JButton();
        añadirH = new JButton();
        editarH = new JButton();
        eliminarH = new JButton();
        añadirC = new JButton();
        editarC = new JButton();
        eliminarC = new JButton();
        aceptar = new JButton();
        cancelar = new JButton();
        m_formula = new JTextField();
        m_hipotesis1 = new JTextField();
        m_hipotesis2 = new JTextField();
        m_hipotesis3 = new JTextField();
        m_hipotesis4 = new JTextField();
        m_hipotesis5 = new JTextField();
        m_hipotesis6 = new JTextField();
        m_conclusion = new JTextField();
        rBoton1 = new JRadioButton();
        rBoton2 = new JRadioButton();
        rBoton3 = new JRadioButton();
        rBoton4 = new JRadioButton();
        rBoton5 = new JRadioButton();
        rBoton6 = new JRadioButton();
        todo = new JButton();
        existe = new JButton();

        // With a null layout, the setBounds call after each add gives the exact position and size
        // in pixels, so moving a component means editing its rectangle by hand.
        getContentPane().setLayout(null);

        // Closing the window disposes the dialog without touching ready, so showTomaFormulas then
        // returns 2, just as after Cancelar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(204, 204, 204));
        setFont(new java.awt.Font("Microsoft Sans Serif", 0, 10));
        l_formula.setText("Nueva fórmula:");
        getContentPane().add(l_formula);
        l_formula.setBounds(10, 60, 120, 20);

        l_hipotesis.setText("Hipótesis introducidas:");
        getContentPane().add(l_hipotesis);
        l_hipotesis.setBounds(10, 130, 160, 15);

        l_conclusion.setText("Conclusión:");
        getContentPane().add(l_conclusion);
        l_conclusion.setBounds(10, 350, 120, 20);

        // Each symbol button is labelled with the same Unicode character its handler inserts, here
        // ∧, so the label and the inserted character both match the constants at the end of the
        // class.
        and.setFont(new java.awt.Font("Lucida Sans", 0, 14));
        and.setText("\u2227");
        and.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                andActionPerformed(evt);
            }
        });

        getContentPane().add(and);
        and.setBounds(310, 20, 60, 30);

        or.setFont(new java.awt.Font("Lucida Sans", 0, 14));
        or.setText("\u2228");
        or.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                orActionPerformed(evt);
            }
        });

        getContentPane().add(or);
        or.setBounds(380, 20, 60, 30);

        entonces.setFont(new java.awt.Font("Lucida Sans", 0, 14));
        entonces.setText("\u2192");
        entonces.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                entoncesActionPerformed(evt);
            }
        });

        getContentPane().add(entonces);
        entonces.setBounds(240, 20, 60, 30);

        negacion.setFont(new java.awt.Font("Lucida Sans", 0, 14));
        negacion.setText("\u00ac");
        negacion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                negacionActionPerformed(evt);
            }
        });

        getContentPane().add(negacion);
        negacion.setBounds(170, 20, 60, 30);

        // The add, edit and delete buttons form one column at x=290, 40 px apart, to the right of
        // the hypothesis boxes they act on.
        añadirH.setText("Añadir Hipótesis");
        añadirH.setNextFocusableComponent(editarH);
        añadirH.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                añadirHActionPerformed(evt);
            }
        });

        getContentPane().add(añadirH);
        añadirH.setBounds(290, 160, 150, 23);

        editarH.setText("Editar Hipótesis");
        editarH.setNextFocusableComponent(eliminarH);
        editarH.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editarHActionPerformed(evt);
            }
        });

        getContentPane().add(editarH);
        editarH.setBounds(290, 200, 150, 23);

        eliminarH.setText("Eliminar Hipótesis");
        eliminarH.setNextFocusableComponent(añadirC);
        eliminarH.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eliminarHActionPerformed(evt);
            }
        });

        getContentPane().add(eliminarH);
        eliminarH.setBounds(290, 240, 150, 23);

        añadirC.setText("Añadir Conclusión");
        añadirC.setNextFocusableComponent(editarC);
        añadirC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                añadirCActionPerformed(evt);
            }
        });

        getContentPane().add(añadirC);
        añadirC.setBounds(290, 280, 150, 23);

        editarC.setText("Editar Conclusión");
        editarC.setNextFocusableComponent(eliminarC);
        editarC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editarCActionPerformed(evt);
            }
        });

        getContentPane().add(editarC);
        editarC.setBounds(290, 320, 150, 23);

        eliminarC.setText("Eliminar Conclusión");
        eliminarC.setNextFocusableComponent(aceptar);
        eliminarC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eliminarCActionPerformed(evt);
            }
        });

        getContentPane().add(eliminarC);
        eliminarC.setBounds(290, 360, 150, 23);

        aceptar.setText("Aceptar");
        aceptar.setNextFocusableComponent(cancelar);
        aceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aceptarActionPerformed(evt);
            }
        });

        getContentPane().add(aceptar);
        aceptar.setBounds(100, 430, 90, 23);

        cancelar.setText("Cancelar");
        cancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelarActionPerformed(evt);
            }
        });

        getContentPane().add(cancelar);
        cancelar.setBounds(270, 430, 90, 23);

        // m_formula is the only editable text field; everything typed or inserted by a symbol
        // button lands here before being validated and moved into a hypothesis or conclusion box.
        m_formula.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        m_formula.setNextFocusableComponent(añadirH);
        getContentPane().add(m_formula);
        m_formula.setBounds(10, 90, 430, 20);

        // Hypothesis boxes are read-only, so in this class their text changes only through the
        // add, edit and delete handlers; white here equals c_normal, the unselected colour.
        m_hipotesis1.setEditable(false);
        m_hipotesis1.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        m_hipotesis1.setBackground(new java.awt.Color(255, 255, 255));
        getContentPane().add(m_hipotesis1);
        m_hipotesis1.setBounds(40, 160, 230, 20);

        m_hipotesis2.setEditable(false);
        m_hipotesis2.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        m_hipotesis2.setBackground(new java.awt.Color(255, 255, 255));
        getContentPane().add(m_hipotesis2);
        m_hipotesis2.setBounds(40, 190, 230, 20);

        m_hipotesis3.setEditable(false);
        m_hipotesis3.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        m_hipotesis3.setBackground(new java.awt.Color(255, 255, 255));
        getContentPane().add(m_hipotesis3);
        m_hipotesis3.setBounds(40, 220, 230, 20);

        m_hipotesis4.setEditable(false);
        m_hipotesis4.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        m_hipotesis4.setBackground(new java.awt.Color(255, 255, 255));
        getContentPane().add(m_hipotesis4);
        m_hipotesis4.setBounds(40, 250, 230, 20);

        m_hipotesis5.setEditable(false);
        m_hipotesis5.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        m_hipotesis5.setBackground(new java.awt.Color(255, 255, 255));
        getContentPane().add(m_hipotesis5);
        m_hipotesis5.setBounds(40, 280, 230, 20);

        m_hipotesis6.setEditable(false);
        m_hipotesis6.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        m_hipotesis6.setBackground(new java.awt.Color(255, 255, 255));
        getContentPane().add(m_hipotesis6);
        m_hipotesis6.setBounds(40, 310, 230, 20);

        // The conclusion box is read-only as well; only añadirC fills it and only editarC and
        // eliminarC empty it.
        m_conclusion.setEditable(false);
        m_conclusion.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        m_conclusion.setBackground(new java.awt.Color(255, 255, 255));
        getContentPane().add(m_conclusion);
        m_conclusion.setBounds(10, 380, 260, 20);

        // Radio button N sits at the same y as hypothesis box N (160, 190, … 310); that row match
        // is the only link between a button and its box, and each handler's number matches its
        // box.
        grupo_botones.add(rBoton1);
        rBoton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rBoton1ActionPerformed(evt);
            }
        });

        getContentPane().add(rBoton1);
        rBoton1.setBounds(10, 160, 20, 21);

        grupo_botones.add(rBoton2);
        rBoton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rBoton2ActionPerformed(evt);
            }
        });

        getContentPane().add(rBoton2);
        rBoton2.setBounds(10, 190, 20, 21);

        grupo_botones.add(rBoton3);
        rBoton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rBoton3ActionPerformed(evt);
            }
        });

        getContentPane().add(rBoton3);
        rBoton3.setBounds(10, 220, 21, 21);

        grupo_botones.add(rBoton4);
        rBoton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rBoton4ActionPerformed(evt);
            }
        });

        getContentPane().add(rBoton4);
        rBoton4.setBounds(10, 250, 21, 21);

        grupo_botones.add(rBoton5);
        rBoton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rBoton5ActionPerformed(evt);
            }
        });

        getContentPane().add(rBoton5);
        rBoton5.setBounds(10, 280, 21, 21);

        grupo_botones.add(rBoton6);
        rBoton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rBoton6ActionPerformed(evt);
            }
        });

        getContentPane().add(rBoton6);
        rBoton6.setBounds(10, 310, 21, 21);

        // Top-row buttons run, from left to right, ∃, ∀, ¬, →, ∧ and ∨.
        todo.setFont(new java.awt.Font("Lucida Sans", 0, 14));
        todo.setText("\u2200");
        todo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                todoActionPerformed(evt);
            }
        });

        getContentPane().add(todo);
        todo.setBounds(80, 20, 60, 30);

        existe.setFont(new java.awt.Font("Lucida Sans", 0, 14));
        existe.setText("\u2203");
        existe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                existeActionPerformed(evt);
            }
        });

        getContentPane().add(existe);
        existe.setBounds(10, 20, 60, 30);

        // pack() sizes the dialog from its content, but the constructor calls setSize afterwards,
        // so the final size comes from there.
        pack();
    }

    //#############################################################################################

        private void todoActionPerformed(java.awt.event.ActionEvent evt) {
            // replaceSelection inserts at the caret, or overwrites selected text, so a highlighted
            // part of the formula can be swapped for the symbol; requestFocus takes focus back
            // from the clicked button.
            m_formula.replaceSelection("\u2200");          //introduce el caracter driectamente
            m_formula.requestFocus();
        }

        private void existeActionPerformed(java.awt.event.ActionEvent evt) {
            // Same insertion as the ∀ button, with ∃.
            m_formula.replaceSelection("\u2203");
            m_formula.requestFocus();
        }

        private void aceptarActionPerformed(java.awt.event.ActionEvent evt) {
            // Only hypotheses are required; an empty conclusion box does not block acceptance, and
            // any one non-empty box of the six is enough, wherever it sits.
            if (m_hipotesis1.getText().length()==0 &&
                m_hipotesis2.getText().length()==0 &&
                m_hipotesis3.getText().length()==0 &&
                m_hipotesis4.getText().length()==0 &&
                m_hipotesis5.getText().length()==0 &&
                m_hipotesis6.getText().length()==0)     //si no hay ninguna hipotesis no se puede continuar
            {
                JOptionPane.showMessageDialog(this, "Debe introducir al menos una hipótesis", "Error de hipótesis", JOptionPane.WARNING_MESSAGE);
                m_formula.requestFocus();
            }
            else
            {
                // Setting ready before dispose means showTomaFormulas reports 1 from the moment
                // the dialog closes.
                ready = true;
                this.dispose();
            }
        }

        private void cancelarActionPerformed(java.awt.event.ActionEvent evt) {
            // Cancelling only clears ready; the boxes keep their text, so the getters still return
            // what was entered, and only the 2 from showTomaFormulas marks the result as
            // cancelled.
            ready = false;
            this.dispose();
        }

        /**
         * No radio selection is involved because there is a single conclusion; an empty box only
         * gives a warning and changes nothing.
         */
        private void eliminarCActionPerformed(java.awt.event.ActionEvent evt) {
            if (m_conclusion.getText().length()==0)     //no hay conclusion guardada
            {
                JOptionPane.showMessageDialog(this, "No existe una conclusión guardada.\nNo se ha podido eliminar ninguna conclusión.", "Conclusión vacía", JOptionPane.WARNING_MESSAGE);
            }
            else
            {
                m_conclusion.setText("");               //borra la conclusion
                m_formula.requestFocus();
            }
        }

        /**
         * Moves the stored conclusion back into m_formula, overwriting whatever was typed there,
         * and empties the box so that añadirC will accept it again. The text moved is the already
         * normalised form, and re-adding runs it through the whole pipeline a second time.
         */
        private void editarCActionPerformed(java.awt.event.ActionEvent evt) {
            String conclusion = new String();
            if (m_conclusion.getText().length()==0)     //no hay conclusion guardada
            {
                JOptionPane.showMessageDialog(this, "No existe una conclusión guardada.\nNo se ha podido editar ninguna conclusión.", "Conclusión vacía", JOptionPane.WARNING_MESSAGE);
            }
            else
            {
                conclusion = m_conclusion.getText();    //almaceno la conclusion
                tam_form = conclusion.length();         //actualizo el tamano
                m_conclusion.setText("");               //la borro
                m_formula.setText(conclusion);          //la introduzco en la caja de texto
                m_formula.requestFocus();
            }
        }

        private void añadirCActionPerformed(java.awt.event.ActionEvent evt) {
            // A second conclusion is refused instead of replacing the first; the user must delete
            // or edit the stored one first.
            if (m_conclusion.getText().length()!=0)             //quiero introducir una conclusion cuando ya hay una conclusion anterior
            {
                JOptionPane.showMessageDialog(this, "Ya existe una conclusión anterior.\nSi desea introducir una nueva deberá\neliminar primero la conclusión anterior.", "Conclusión existente", JOptionPane.WARNING_MESSAGE);
                // selectAll lets the next keystroke or symbol button replace the whole rejected
                // formula at once.
                m_formula.selectAll();
                m_formula.requestFocus();
            }
            else if (m_formula.getText().length()==0)           //no se puede introducir una conclusion vacia
            {
                JOptionPane.showMessageDialog(this, "No se puede introducir ya que la fórmula está vacía", "Conclusión vacía", JOptionPane.WARNING_MESSAGE);
                m_formula.requestFocus();
            }
            else
            {
                String formula = new String();              //formula sin espacios
                String extra = new String();                //formula limpia modificada
                // tam_form takes the raw length first because eliminaBlancos loops to it. It then
                // takes the spaceless length for cambiaLetras and eliminaDobleCorte, and finally
                // the possibly shorter length left after double negations are dropped, which the
                // two checks rely on.
                tam_form= m_formula.getText().length();     //actualza el tamano
                // Example: typing '∀x (P x)' gives a raw length of 8 and '∀x(Px)' with length 6.
                formula = eliminaBlancos(m_formula.getText());
                tam_form=formula.length();                  //actualza el tamano
                // cambiaLetras returns null for a formula it cannot normalise; eliminaDobleCorte
                // passes that null on, tam_form then keeps the previous length, and
                // compruebaLexico rejects null, so the user sees the syntax warning.
                extra = cambiaLetras(formula);
                extra = eliminaDobleCorte(extra);           //elimina la doble negacion
                if (extra!=null) tam_form=extra.length();   //actualza el tamano
                // The lexical check runs first, so compruebaSintaxis only sees formulas whose
                // character order, parentheses and quantifier count have already passed.
                if (compruebaLexico(extra)==false)          //se ha producido un error lexicografico
                {
                    JOptionPane.showMessageDialog(this, "La sintaxis de la formula no es correcta.\nPor favor, compruebe que los paréntesis estén\ncompensados o que esté utilizando correctamente\nlos operadores.\nSi tiene alguna duda sobre la sintaxis de las fórmulas\nconsulte la ayuda.", "Error sintáctico", JOptionPane.WARNING_MESSAGE);
                    m_formula.selectAll();
                    m_formula.requestFocus();
                }
                else if (compruebaSintaxis(extra)==false)   //se ha producido un error sintactico (ambiguedad)
                {
                    JOptionPane.showMessageDialog(this, "La semántica de la formula no es correcta.\nPor favor, compruebe las variables y los cuantificadores.\nSi tiene alguna duda sobre la semántica de las fórmulas\nconsulte la ayuda.", "Error semántico", JOptionPane.WARNING_MESSAGE);
                    m_formula.selectAll();
                    m_formula.requestFocus();
                }
                else
                {
                    // The stored text is extra, the normalised formula, so the box can differ from
                    // what was typed: '∀XpX' ends up as '∀xPx'.
                    m_conclusion.setText(extra);        //introduce la conclusion
                    m_formula.setText("");
                    m_formula.requestFocus();
                }
            }
        }

        /**
         * Acts on the box chosen through the radio buttons; with hip_select 0 it only warns.
         * Emptying a box can leave a gap, which actualizaHipLibre then makes the next target: with
         * boxes 1 to 3 filled and box 2 deleted, hip_libre becomes 2.
         */
        private void eliminarHActionPerformed(java.awt.event.ActionEvent evt) {
            boolean error = false;
            switch(hip_select)                  //la variable guarda la posicion de la hipotesis que esta seleccionada
                {
                    case 1:
                        m_hipotesis1.setText("");           //borra la hipotesis
                        // The highlight is removed because the box no longer counts as selected,
                        // though its radio button stays checked in the group.
                        m_hipotesis1.setBackground(c_normal);       //le devuelvo el color normal
                        break;

                    case 2:
                        m_hipotesis2.setText("");
                        m_hipotesis2.setBackground(c_normal);
                        break;

                    case 3:
                        m_hipotesis3.setText("");
                        m_hipotesis3.setBackground(c_normal);
                        break;

                    case 4:
                        m_hipotesis4.setText("");
                        m_hipotesis4.setBackground(c_normal);
                        break;

                    case 5:
                        m_hipotesis5.setText("");
                        m_hipotesis5.setBackground(c_normal);
                        break;

                    case 6:
                        m_hipotesis6.setText("");
                        m_hipotesis6.setBackground(c_normal);
                        break;

                    default:
                        error=true;
                        JOptionPane.showMessageDialog(this, "Debe seleccionar la hipótesis que desea eliminar", "Error de selección", JOptionPane.WARNING_MESSAGE);
                        break;
                }
                // error keeps the bookkeeping below from running when nothing was selected, so
                // hip_libre and hip_select stay as they were.
                if (error==false)
                {
                    actualizaHipLibre();
                    hip_select=0;      //no hay nada seleccionado
                    m_formula.requestFocus();
                }
        }

        /**
         * Moves the selected hypothesis into m_formula, replacing what was there, and empties its
         * box. Because hip_libre is recomputed, the edited formula goes to the lowest empty box
         * once it is re-added. That box may be a different one: editing box 4 while box 2 is empty
         * sends it to box 2.
         */
        private void editarHActionPerformed(java.awt.event.ActionEvent evt) {
            String hipotesis = new String();
            boolean error=false;
            switch(hip_select)                  //la variable guarda la posicion de la hipotesis que esta seleccionada
            {
                case 1:
                    hipotesis = m_hipotesis1.getText();         //guarda la hipotesis a editar
                    tam_form=hipotesis.length();                //actualiza el tamano
                    m_hipotesis1.setText("");           //borra la hipotesis
                    m_hipotesis1.setBackground(c_normal);       //le devuelve el color normal
                    break;

                case 2:
                    hipotesis = m_hipotesis2.getText();
                    tam_form=hipotesis.length();
                    m_hipotesis2.setText("");
                    m_hipotesis2.setBackground(c_normal);
                    break;

                case 3:
                    hipotesis = m_hipotesis3.getText();
                    tam_form=hipotesis.length();
                    m_hipotesis3.setText("");
                    m_hipotesis3.setBackground(c_normal);
                    break;

                case 4:
                    hipotesis = m_hipotesis4.getText();
                    tam_form=hipotesis.length();
                    m_hipotesis4.setText("");
                    m_hipotesis4.setBackground(c_normal);
                    break;

                case 5:
                    hipotesis = m_hipotesis5.getText();
                    tam_form=hipotesis.length();
                    m_hipotesis5.setText("");
                    m_hipotesis5.setBackground(c_normal);
                    break;

                case 6:
                    hipotesis = m_hipotesis6.getText();
                    tam_form=hipotesis.length();
                    m_hipotesis6.setText("");
                    m_hipotesis6.setBackground(c_normal);
                    break;

                default:
                    error=true;
                    JOptionPane.showMessageDialog(this, "Debe seleccionar la hipótesis que desea editar", "Error de selección", JOptionPane.WARNING_MESSAGE);
                    break;
            }
            if (error==false)
            {
                actualizaHipLibre();
                m_formula.setText(hipotesis);           //introduce la hipotesis
                hip_select=0;                           //no hay nada seleccionado
                m_formula.requestFocus();
            }
        }

        /**
         * Runs the same validation pipeline as añadirC; on success the normalised formula fills
         * box hip_libre, so boxes fill from the top in the order actualizaHipLibre finds them
         * empty.
         */
        private void añadirHActionPerformed(java.awt.event.ActionEvent evt) {
            if (hip_libre==0)                                   //si no hay ningua hipotesis libre no se puede seguir
            {
                JOptionPane.showMessageDialog(this, "Todas las casillas de las hipótesis\nestán ocupadas, si desea añadir una\nnueva hipótesis deberá eliminar antes\nuna de las hipótesis ya introducidas", "Exceso de hipótesis", JOptionPane.WARNING_MESSAGE);
                m_formula.selectAll();
                m_formula.requestFocus();
            }
            else if (m_formula.getText().length()==0)           //no se puede introducir la hipotesis vacia
            {
                JOptionPane.showMessageDialog(this, "No se puede introducir ya que la fórmula está vacía", "Hipótesis vacía", JOptionPane.WARNING_MESSAGE);
                m_formula.requestFocus();
            }
            else
            {
                String formula = new String();              //formula sin espacios
                String extra = new String();
                // Same tam_form sequence as in añadirC: raw length for eliminaBlancos, spaceless
                // length for cambiaLetras and eliminaDobleCorte, final length for the two checks.
                tam_form= m_formula.getText().length();     //actualza el tamano
                formula = eliminaBlancos(m_formula.getText());
                tam_form=formula.length();                  //actualza el tamano
                extra = cambiaLetras(formula);
                extra = eliminaDobleCorte(extra);
                if (extra!=null) tam_form=extra.length();
                if (compruebaLexico(extra)==false)          //se ha producido un error lexicografico
                {
                    JOptionPane.showMessageDialog(this, "La sintaxis de la formula no es correcta.\nPor favor, compruebe que los paréntesis estén\ncompensados o que esté utilizando correctamente\nlos operadores.\nSi tiene alguna duda sobre la sintaxis de las fórmulas\nconsulte la ayuda.", "Error sintáctico", JOptionPane.WARNING_MESSAGE);
                    m_formula.selectAll();
                    m_formula.requestFocus();
                }
                else if (compruebaSintaxis(extra)==false)   //se ha producido un error sintactico (ambiguedad)
                {
                    JOptionPane.showMessageDialog(this, "La semántica de la formula no es correcta.\nPor favor, compruebe las variables y los cuantificadores.\nSi tiene alguna duda sobre la semántica de las fórmulas\nconsulte la ayuda.", "Error semántico", JOptionPane.WARNING_MESSAGE);
                    m_formula.selectAll();
                    m_formula.requestFocus();
                }
                else
                {
                    // hip_libre is between 1 and 6 here, because the 0 case was refused at the top
                    // of the method.
                    switch(hip_libre)                  //la variable guarda la posicion de la hipotesis
                    {
                        case 1:
                            m_hipotesis1.setText(extra);        //introduce la hipotesis
                            break;

                        case 2:
                            m_hipotesis2.setText(extra);
                            break;

                        case 3:
                            m_hipotesis3.setText(extra);
                            break;

                        case 4:
                            m_hipotesis4.setText(extra);
                            break;

                        case 5:
                            m_hipotesis5.setText(extra);
                            break;

                        case 6:
                            m_hipotesis6.setText(extra);
                            break;

                        default:
                            break;
                    }
                    // Recomputed after filling, so the next add goes to the next lowest empty box,
                    // or hip_libre becomes 0 if this was the last free one.
                    actualizaHipLibre();                //actualiza cual es la siguiente hipotesis libre
                    m_formula.setText("");
                    m_formula.requestFocus();
                }
            }
    }

        /**
         * Moves the highlight to box 6. The box named by the old hip_select returns to c_normal;
         * then box 6 is highlighted and recorded only if it holds text. Picking an empty box sets
         * hip_select to 0, so edit and delete refuse, although the radio button stays checked. The
         * switch has no case 6, so picking box 6 again keeps its highlight.
         */
        private void rBoton6ActionPerformed(java.awt.event.ActionEvent evt) {
            switch(hip_select)                  //la variable guarda la posicion de lo que esta seleccionado
            {
                case 1:
                    m_hipotesis1.setBackground(c_normal);       //le devuelve el color normal
                    break;

                case 2:
                    m_hipotesis2.setBackground(c_normal);
                    break;

                case 3:
                    m_hipotesis3.setBackground(c_normal);
                    break;

                case 4:
                    m_hipotesis4.setBackground(c_normal);
                    break;

                case 5:
                    m_hipotesis5.setBackground(c_normal);
                    break;

                default:
                    break;
            }
            if (m_hipotesis6.getText().length()!=0)                         //caja de texto ocupada
            {
                m_hipotesis6.setBackground(c_select);                       //le cambio el color
                hip_select=6;
            }
            else                                                                    //caja de texto vacia
            {
                hip_select=0;                                                       //no hay nada seleccionado
            }
        }

        /**
         * Same pattern as the box 6 handler, for box 5; its switch has no case 5.
         */
        private void rBoton5ActionPerformed(java.awt.event.ActionEvent evt) {
            switch(hip_select)                  //la variable guarda la posicion de lo que esta seleccionado
            {
                case 1:
                    m_hipotesis1.setBackground(c_normal);       //le devuelve el color normal
                    break;

                case 2:
                    m_hipotesis2.setBackground(c_normal);
                    break;

                case 3:
                    m_hipotesis3.setBackground(c_normal);
                    break;

                case 4:
                    m_hipotesis4.setBackground(c_normal);
                    break;

                case 6:
                    m_hipotesis6.setBackground(c_normal);
                    break;

                default:
                    break;
            }
            if (m_hipotesis5.getText().length()!=0)                         //caja de texto ocupada
            {
                m_hipotesis5.setBackground(c_select);                       //le cambio el color
                hip_select=5;
            }
            else                                                                    //caja de texto vacia
            {
                hip_select=0;                                                       //no hay nada seleccionado
            }
        }

        /**
         * Same selection pattern for box 4; an empty box 4 clears the selection instead of
         * highlighting.
         */
        private void rBoton4ActionPerformed(java.awt.event.ActionEvent evt) {
            switch(hip_select)                  //la variable guarda la posicion de lo que esta seleccionado
            {
                case 1:
                    m_hipotesis1.setBackground(c_normal);       //le devuelve el color normal
                    break;

                case 2:
                    m_hipotesis2.setBackground(c_normal);
                    break;

                case 3:
                    m_hipotesis3.setBackground(c_normal);
                    break;

                case 5:
                    m_hipotesis5.setBackground(c_normal);
                    break;

                case 6:
                    m_hipotesis6.setBackground(c_normal);
                    break;

                default:
                    break;
            }
            if (m_hipotesis4.getText().length()!=0)                         //caja de texto ocupada
            {
                m_hipotesis4.setBackground(c_select);                       //le cambio el color
                hip_select=4;
            }
            else                                                                    //caja de texto vacia
            {
                hip_select=0;                                                       //no hay nada seleccionado
            }
        }

        /**
         * Same selection pattern for box 3.
         */
        private void rBoton3ActionPerformed(java.awt.event.ActionEvent evt) {
            switch(hip_select)                  //la variable guarda la posicion de lo que esta seleccionado
            {
                case 1:
                    m_hipotesis1.setBackground(c_normal);       //le devuelve el color normal
                    break;

                case 2:
                    m_hipotesis2.setBackground(c_normal);
                    break;

                case 4:
                    m_hipotesis4.setBackground(c_normal);
                    break;

                case 5:
                    m_hipotesis5.setBackground(c_normal);
                    break;

                case 6:
                    m_hipotesis6.setBackground(c_normal);
                    break;

                default:
                    break;
            }
            if (m_hipotesis3.getText().length()!=0)                         //caja de texto ocupada
            {
                m_hipotesis3.setBackground(c_select);                       //le cambio el color
                hip_select=3;
            }
            else                                                                    //caja de texto vacia
            {
                hip_select=0;                                                       //no hay nada seleccionado
            }
        }

        /**
         * Same selection pattern for box 2.
         */
        private void rBoton2ActionPerformed(java.awt.event.ActionEvent evt) {
            switch(hip_select)                  //la variable guarda la posicion de lo que esta seleccionado
            {
                case 1:
                    m_hipotesis1.setBackground(c_normal);       //le devuelve el color normal
                    break;

                case 3:
                    m_hipotesis3.setBackground(c_normal);
                    break;

                case 4:
                    m_hipotesis4.setBackground(c_normal);
                    break;

                case 5:
                    m_hipotesis5.setBackground(c_normal);
                    break;

                case 6:
                    m_hipotesis6.setBackground(c_normal);
                    break;

                default:
                    break;
            }
            if (m_hipotesis2.getText().length()!=0)                         //caja de texto ocupada
            {
                m_hipotesis2.setBackground(c_select);                       //le cambio el color
                hip_select=2;
            }
            else                                                                    //caja de texto vacia
            {
                hip_select=0;                                                       //no hay nada seleccionado
            }
        }

        /**
         * Same selection pattern for box 1; its switch has no case 1, so re-picking box 1 keeps
         * its highlight.
         */
        private void rBoton1ActionPerformed(java.awt.event.ActionEvent evt) {
            switch(hip_select)                  //la variable guarda la posicion de lo que esta seleccionado
            {
                case 2:
                    m_hipotesis2.setBackground(c_normal);       //le devuelve el color normal
                    break;

                case 3:
                    m_hipotesis3.setBackground(c_normal);
                    break;

                case 4:
                    m_hipotesis4.setBackground(c_normal);
                    break;

                case 5:
                    m_hipotesis5.setBackground(c_normal);
                    break;

                case 6:
                    m_hipotesis6.setBackground(c_normal);
                    break;

                default:
                    break;
            }
            if (m_hipotesis1.getText().length()!=0)                         //caja de texto ocupada
            {
                m_hipotesis1.setBackground(c_select);                       //le cambio el color
                hip_select=1;
            }
            else                                                                    //caja de texto vacia
            {
                hip_select=0;                                                       //no hay nada seleccionado
            }
        }

        /**
         * Inserts ∧ at the caret like the quantifier buttons, then returns focus to the field.
         */
        private void andActionPerformed(java.awt.event.ActionEvent evt) {
            m_formula.replaceSelection("\u2227");          //introduce la conjuncion driectamente
            m_formula.requestFocus();
        }

        private void orActionPerformed(java.awt.event.ActionEvent evt) {
            m_formula.replaceSelection("\u2228");          //introduce la disyuncion driectamente
            m_formula.requestFocus();
        }

        /**
         * The → inserted here is the character compruebaLexico treats as IMPLICACION, with the
         * same neighbour rules as ∧ and ∨.
         */
        private void entoncesActionPerformed(java.awt.event.ActionEvent evt) {
            m_formula.replaceSelection("\u2192");          //introduce la implicacion logica directamente
            m_formula.requestFocus();
        }

        /**
         * A ¬ inserted twice in a row is later removed as a pair by eliminaDobleCorte before any
         * check runs.
         */
        private void negacionActionPerformed(java.awt.event.ActionEvent evt) {
            m_formula.replaceSelection("\u00ac");          //introduce la negacion directamente
            m_formula.requestFocus();
        }

        /**
         * Scans boxes 1 to 6 in order and takes the first empty one, so a deleted or edited low
         * box is refilled before later ones; 0 means every box holds text. Example: boxes 1, 2 and
         * 4 filled gives 3.
         */
        private void actualizaHipLibre()
        {
            if (m_hipotesis1.getText().length()==0) hip_libre=1;        //hipotesis 1 libre
            else
                if (m_hipotesis2.getText().length()==0) hip_libre=2;    //hipotesis 2 libre
                else
                    if (m_hipotesis3.getText().length()==0) hip_libre=3;//hipotesis 3 libre
                    else
                        if (m_hipotesis4.getText().length()==0) hip_libre=4;//hipotesis 4 libre
                        else
                            if (m_hipotesis5.getText().length()==0) hip_libre=5;//hipotesis 5 libre
                            else
                                if (m_hipotesis6.getText().length()==0) hip_libre=6;//hipotesis 6 libre
                                else
                                    hip_libre=0;
        }

        //###################################################################################################

//elimina los espacios en blanco de una cadena
    private String eliminaBlancos(String cad)
    {
        // Only the space character is dropped; tabs and other whitespace are kept and later
        // refused by compruebaLexico's default case. The loop is bounded by tam_form, so the
        // caller must set it to cad's length first. Example: '¬∀x P x', 7 characters, becomes
        // '¬∀xPx', 5.
        String cad_limpia = new String();
        for (int i=0;i<tam_form;i++)
        {
            char a = cad.charAt(i);
            if (a!=' ')                                //si el caracter no es un espacio se almacena
                cad_limpia+=a;
        }
        return cad_limpia;
    }

//cambia el caracter de la posicion indicada a mayuscula
    private String cambiaMayuscula(String s, int pos)
        {
            // Rebuilds the first tam_form characters of s, uppercasing only the one at index
            // pos. An index outside that range gives an unchanged copy. Example: ("∀xpx", 2)
            // gives "∀xPx".
            String resultado = new String();
            for (int i=0;i<tam_form;i++)
            {
                char a = s.charAt(i);
                if (i==pos)                     //es el caracter a modificar
                {
                    resultado+=Character.toUpperCase(a);
                }
                else
                    resultado+=a;
            }
            return resultado;
        }

//cambia el caracter de la posicion indicada a minuscula
        private String cambiaMinuscula(String s, int pos)
        {
            // Copies the first tam_form characters of s, lowercasing only index pos; any pos
            // outside 0 to tam_form-1 yields an unchanged copy. Example: ('∀x(PX)', 4) gives
            // '∀x(Px)'.
            String resultado = new String();
            for (int i=0;i<tam_form;i++)
            {
                char a = s.charAt(i);
                if (i==pos)                     //es el caracter a modificar
                {
                    resultado+=Character.toLowerCase(a);
                }
                else
                    resultado+=a;
            }
            return resultado;
        }

//modifica las letras mayusculas y minusculas, devuelve null si la formula no es valida
    public String cambiaLetras(String cad)
    {
        // Normalises case in one left-to-right pass, so that lowercase marks variables and
        // uppercase marks predicate letters. The letter after ∀ or ∃ becomes lowercase, and so do
        // the letters on both sides of '='. An uppercase letter right after another uppercase one
        // becomes lowercase. A lowercase letter at the start, or right after another lowercase
        // letter, becomes uppercase. Each change rebuilds cad at the same length, which stays
        // equal to tam_form.
        char previo = ' ';
        int pos_previo = 0;
        for (int i=0;i<tam_form;i++)
        {
            char a = cad.charAt(i);                         //caracter actual
            // previo is read from the already rewritten cad, since cad is replaced after every
            // change; at i=0 a space stands for "no previous character".
            if (i==0) previo = ' ';                       //caracter previo al actual
            else
            {
                pos_previo = i-1;
                previo = cad.charAt(pos_previo);
            }
            if (a!=TODO&&a!=EXIS)                    //no es un cuantificador
            {
                // For '=', both neighbours must be letters and both become lowercase, and i then
                // skips the right-hand one so the letter rules cannot re-case it. Example: '∀xX=X'
                // gives '∀xx=x'; a non-letter on either side, as in '(=x', returns null.
                if (a==IGUAL) //es de tipo IGUAL
                {
                    if ((previo>=LETRA_MAYUS_INI&&previo<=LETRA_MAYUS_FIN)||(previo>=LETRA_MIN_INI&&previo<=LETRA_MIN_FIN))           //el anterior es mayus o minu
                    {
                        cad = cambiaMinuscula(cad,pos_previo);       //lo cambia a minuscula
                        char siguiente;
                        try
                        {
                            // Past the end, charAt throws StringIndexOutOfBoundsException, a
                            // subclass of IndexOutOfBoundsException, so a trailing '=' returns
                            // null here.
                            siguiente = cad.charAt(i+1);                      //el siguiente
                        }
                        catch (IndexOutOfBoundsException ibe)
                        {
                            return null;
                        }
                        if ((siguiente>=LETRA_MAYUS_INI&&siguiente<=LETRA_MAYUS_FIN)||(siguiente>=LETRA_MIN_INI&&siguiente<=LETRA_MIN_FIN))
                        {
                            cad = cambiaMinuscula(cad,i+1);             //lo cambia a minuscula
                            i++;                                        //i toma el valor del siguiente
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (a>=LETRA_MAYUS_INI&&a<=LETRA_MAYUS_FIN)     //si es una letra MAYUSCULA
                {
                    // Two uppercase letters in a row: the second is read as the argument of the
                    // first, so 'PX' becomes 'Px'.
                    if (previo>=LETRA_MAYUS_INI&&previo<=LETRA_MAYUS_FIN)    //el caracter adyacente es tambien una mayuscula
                    {
                        cad = cambiaMinuscula(cad,i);               //se cambia a minuscula
                    }
                }
                else if (a>=LETRA_MIN_INI&&a<=LETRA_MIN_FIN)  //se si es una letra minuscula
                {
                    // A formula starting with a lowercase letter is taken to start with a
                    // predicate, so 'px' becomes 'Px'.
                    if (i==0) cad = cambiaMayuscula(cad, i);    //la mayuscula inicial hay que ponerla
                    if ((i>0)&&(previo<LETRA_MAYUS_INI||previo>LETRA_MAYUS_FIN))
                    {
                        if (previo>=LETRA_MIN_INI&&previo<=LETRA_MIN_FIN)    //el adyacente es tambien una minuscula
                        {
                            // The second of two lowercase letters becomes a predicate letter:
                            // '∃yqy' becomes '∃yQy', because the y after ∃ was already skipped as
                            // the variable.
                            cad = cambiaMayuscula(cad,i);               //se cambia a mayuscula
                        }
                        else if (previo!=TODO||previo!=EXIS||(previo<LETRA_MAYUS_INI && previo>LETRA_MAYUS_FIN)||(previo<LETRA_MIN_INI && previo>LETRA_MIN_FIN))
                        {
                            cad = cambiaMayuscula(cad,i);               //se cambia a mayuscula
                        }
                    }
                }
            }
            else        //hay que cambiar el de a continuacion del cuantificador a minuscula
            {
                // The quantified variable is forced to lowercase and skipped, so '∀X' gives '∀x';
                // a quantifier at the end, or one followed by a non-letter such as '(', returns
                // null.
                char siguiente;
                try
                {
                    siguiente = cad.charAt(i+1);
                }
                catch (IndexOutOfBoundsException ibe)
                {
                    return null;
                }
                if ((siguiente>=LETRA_MAYUS_INI&&siguiente<=LETRA_MAYUS_FIN)||(siguiente>=LETRA_MIN_INI&&siguiente<=LETRA_MIN_FIN))
                {
                    cad = cambiaMinuscula(cad,i+1);             //lo cambia a minuscula
                    i++;                                        //i toma el valor del siguiente
                }
                else
                {
                    return null;
                }
            }
        }
        return cad;    //devuelve la cadena ya modificada
    }

//comprueba que la formula es valida respecto al lexico
    private boolean compruebaLexico(String s)
        {                                                               // INICIALIZACIONES
        // Walks the normalised formula once, checking each character against previo (the last
        // character that updated it) and usually the next one; any forbidden neighbour returns
        // false at once. pila matches the parentheses, and at the end they must balance and at
        // least one quantifier must have appeared. null here means cambiaLetras had already
        // refused the formula.
        if (s==null) return false;              //la formula no es valida
        // pila holds the '(' characters not yet closed; ABIERTO pushes and CERRADO pops, expecting
        // '(' back.
        PilaCaracter pila = new PilaCaracter(s.length()/2);
        boolean salir = false;
        // A space in previo marks the start of the formula; only ∀, ∃ and ¬ accept it, so every
        // other first character is refused.
        char previo = ' ';
        // Counts ∀ and ∃; a formula without any quantifier is refused after the loop.
        int numero_cuantif = 0;
        // Variable of the latest quantifier seen; any lowercase letter that follows an uppercase
        // letter must equal it.
        char compatibilidad = ' ';
        // Number of uppercase-letter arguments that used compatibilidad since it was bound; from
        // two on, that quantifier's scope must be wrapped in parentheses.
        int contPrevio = 0;

                                                    // COMPROBACION LEXICA
        if (tam_form<=2) return false;          //la formula despues de haberse procesado es demasiado pequeño
        // Each character is judged by the case matching it; siguiente and siguiente2 are reset to
        // a space each round, and a space left there by a catch means "past the end".
        for(int i=0;i<tam_form&&!salir;i++)
        {
            boolean correcto = false;
            boolean es_negacion = false;
            char siguiente = ' ';
            char siguiente2 = ' ';
            char a = s.charAt(i);                               //caracter actual
            switch (a)
            {
                // '(' may not open the formula or follow ')', an uppercase letter, ¬, a quantifier
                // or '='; it may follow a quantified variable, as in '∀x(Px)'. The next character
                // may not be a lowercase letter, a connective, a quantifier, '=' or ')'.
                case ABIERTO:
                        if (previo!=CERRADO&&(previo<LETRA_MAYUS_INI||previo>LETRA_MAYUS_FIN)&&previo!=NEGACION&&previo!=TODO&&previo!=EXIS&&previo!=IGUAL&&previo!=' ')
                        {
                            correcto = true;
                            try
                            {
                                siguiente = s.charAt(i+1);               //caracter siguiente al actual
                            }
                            catch (IndexOutOfBoundsException ibe)
                            {
                                return false;
                            }
                            if ((siguiente<LETRA_MIN_INI||siguiente>LETRA_MIN_FIN)&&siguiente!=DISYUNCION&&siguiente!=CONJUNCION&&siguiente!=IMPLICACION&&siguiente!=TODO&&siguiente!=EXIS&&siguiente!=IGUAL&&siguiente!=CERRADO)
                            {
                                correcto = true;
                            }
                            else
                            {
                                correcto = false;
                                return false;
                            }
                        }
                        else
                        {
                            correcto = false;
                            return false;
                        }
                        // Only '(' is pushed; previo becomes '(' for the next character's check.
                        if (correcto) if (correcto) {previo=a;pila.push(a);}      //inserto el caracter en la pila
                        break;
                // ')' may follow a lowercase letter or another ')', but not the start, '(', an
                // uppercase letter, a connective, ¬, a quantifier or '='. At the end of the
                // formula siguiente stays a space, which passes the next-character test.
                case CERRADO:
                        if (previo!=ABIERTO&&(previo<LETRA_MAYUS_INI||previo>LETRA_MAYUS_FIN)&&previo!=CONJUNCION&&previo!=DISYUNCION&&previo!=NEGACION&&previo!=TODO&&previo!=IMPLICACION&&previo!=EXIS&&previo!=IGUAL&&previo!=' ')
                        {
                            correcto = true;
                            try                     //si lanza la excepcion el caracter siguiente no existe
                            {
                                siguiente = s.charAt(i+1);               //caracter siguiente al actual
                            }
                            catch (IndexOutOfBoundsException ibe)
                            {
                            }
                            if ((siguiente!=ABIERTO)&&(siguiente<LETRA_MAYUS_INI||siguiente>LETRA_MAYUS_FIN)&&(siguiente<LETRA_MIN_INI||siguiente>LETRA_MIN_FIN)&&siguiente!=NEGACION&&siguiente!=TODO&&siguiente!=EXIS&&siguiente!=IGUAL)
                                correcto = true;
                            else
                            {
                                correcto = false;
                                return false;
                            }
                        }
                        else
                        {
                            correcto = false;
                            return false;
                        }
                        if (correcto)
                        {
                            // The popped character must be the matching '(', otherwise the formula
                            // is refused.
                            if (pila.pop()!=ABIERTO)
                            {
                                correcto = false;
                                return false;
                            }
                            previo=a;
                        }
                        break;
                // ¬ may start the formula or follow '(', a connective, ¬ or a lowercase letter,
                // but not ')', an uppercase letter, a quantifier or '='. The next character may
                // not be ')', a lowercase letter, a connective, '=' or '('.
                case NEGACION:
                        if (previo!=CERRADO&&(previo<LETRA_MAYUS_INI||previo>LETRA_MAYUS_FIN)&&previo!=TODO&&previo!=EXIS&&previo!=IGUAL)
                        {
                            // After '(', es_negacion stays false and previo is not advanced, so
                            // the next character's own case still sees '(' as previo; a quantifier
                            // after '(¬' then fails there too.
                            if (previo==ABIERTO)
                            {
                                // A quantifier is refused only before the first uppercase letter.
                                boolean encontrada_mayus = false;
                                for (int x=i+1;x<s.length();x++)
                                {
                                    char a_aux = s.charAt(x);
                                    if (a_aux>=LETRA_MAYUS_INI && a_aux<=LETRA_MAYUS_FIN) encontrada_mayus = true;
                                    if ((a_aux==TODO||a_aux==EXIS)&&encontrada_mayus==false)
                                    {
                                        correcto = false;
                                        return false;
                                    }
                                }
                            }
                            else es_negacion = true;
                            try
                            {
                                siguiente = s.charAt(i+1);               //caracter siguiente al actual
                            }
                            catch (IndexOutOfBoundsException ibe)
                            {
                                return false;
                            }
                                if ((siguiente!=CERRADO)&&(siguiente<LETRA_MIN_INI||siguiente>LETRA_MIN_FIN)&&siguiente!=DISYUNCION&&siguiente!=CONJUNCION&&siguiente!=IMPLICACION&&siguiente!=IGUAL&&siguiente!=ABIERTO)
                                {
                                    correcto = true;
                                }
                                else
                                {
                                    correcto = false;
                                    return false;
                                }
                            }
                            else
                            {
                            correcto = false;
                            return false;
                            }
                        if (es_negacion==true) previo=a;
                        break;
                // '=' is accepted only in the exact shape quantifier, variable, variable, '=',
                // variable, using one letter throughout, as in '∀xx=x'. previo is the letter
                // before '='; s[i-2] and siguiente must be that same letter, and s[i-3] must be a
                // quantifier. Any other use, such as 'x=y', returns false.
                case IGUAL:
                        if (previo!=CERRADO&&previo!=ABIERTO&&(previo<LETRA_MAYUS_INI||previo>LETRA_MAYUS_FIN)&&previo!=DISYUNCION&&previo!=CONJUNCION&&previo!=IMPLICACION&&previo!=NEGACION&&previo!=TODO&&previo!=EXIS&&previo!=' ')
                        {
                            correcto = true;
                            try
                            {
                                siguiente = s.charAt(i+1);               //caracter siguiente al actual
                            }
                            catch (IndexOutOfBoundsException ibe)
                            {
                                return false;
                            }
                            if ((siguiente!=CERRADO)&&(siguiente!=ABIERTO)&&(siguiente<LETRA_MAYUS_INI||siguiente>LETRA_MAYUS_FIN)&&siguiente!=DISYUNCION&&siguiente!=CONJUNCION&&siguiente!=IMPLICACION&&siguiente!=NEGACION&&siguiente!=TODO&&siguiente!=EXIS)
                            {
                                try
                                {
                                    // If '=' is fewer than three characters from the start,
                                    // charAt(i-3) throws and the catch returns false.
                                    char ante_previo1 = s.charAt(i-3);   //tres posiciones antes (cuantificador)
                                    char ante_previo = s.charAt(i-2);    //dos posiciones antes (variable)
                                    if((ante_previo1==TODO||ante_previo1==EXIS) && (previo==ante_previo && previo==siguiente && siguiente==ante_previo && a==IGUAL))
                                        correcto = true;
                                    else
                                        {
                                            correcto = false;
                                            return false;
                                        }
                                }
                                catch (IndexOutOfBoundsException ibe)
                                {
                                    return false;
                                }
                            }
                            else
                            {
                                correcto = false;
                                return false;
                            }
                        }
                        else
                        {
                            correcto = false;
                            return false;
                        }
                        if (correcto) if (correcto) previo=a;
                        break;
                // ∧ may not start the formula or follow '(', an uppercase letter, another
                // connective, '=', ¬ or a quantifier. The next character may not be ')', a
                // lowercase letter, '=' or a connective. ∨ and → below apply exactly the same
                // pairs of rules.
                case CONJUNCION:
                        if (previo!=ABIERTO&&(previo<LETRA_MAYUS_INI||previo>LETRA_MAYUS_FIN)&&previo!=DISYUNCION&&previo!=CONJUNCION&&previo!=IGUAL&&previo!=IMPLICACION&&previo!=NEGACION&&previo!=TODO&&previo!=EXIS&&previo!=' ')
                        {
                            try
                            {
                                siguiente = s.charAt(i+1);               //caracter siguiente al actual
                            }
                            catch (IndexOutOfBoundsException ibe)
                            {
                                return false;
                            }
                            if ((siguiente!=CERRADO)&&(siguiente<LETRA_MIN_INI||siguiente>LETRA_MIN_FIN)&&siguiente!=DISYUNCION&&siguiente!=CONJUNCION&&siguiente!=IGUAL&&siguiente!=IMPLICACION)
                                correcto = true;
                            else
                            {
                                correcto = false;
                                return false;
                            }
                        }
                        else
                        {
                            correcto = false;
                            return false;
                        }
                        if (correcto) if (correcto) previo=a;
                        break;
                // Same neighbour rules as ∧.
                case DISYUNCION:
                        if (previo!=ABIERTO&&(previo<LETRA_MAYUS_INI||previo>LETRA_MAYUS_FIN)&&previo!=DISYUNCION&&previo!=CONJUNCION&&previo!=IGUAL&&previo!=IMPLICACION&&previo!=NEGACION&&previo!=TODO&&previo!=EXIS&&previo!=' ')
                        {
                            try
                            {
                                siguiente = s.charAt(i+1);               //caracter siguiente al actual
                            }
                            catch (IndexOutOfBoundsException ibe)
                            {
                                return false;
                            }
                            if ((siguiente!=CERRADO)&&(siguiente<LETRA_MIN_INI||siguiente>LETRA_MIN_FIN)&&siguiente!=IGUAL&&siguiente!=CONJUNCION&&siguiente!=DISYUNCION&&siguiente!=IMPLICACION)
                                correcto = true;
                            else
                            {
                                correcto = false;
                                return false;
                            }
                        }
                        else
                        {
                            correcto = false;
                            return false;
                        }
                        if (correcto) if (correcto) previo=a;
                        break;
                // A quantifier may start the formula or follow a connective or ¬, but not '(',
                // ')', a letter, another quantifier or '='. The next character may not be ')',
                // '(', an uppercase letter, a connective, ¬, a quantifier or '='. Each accepted
                // one adds to numero_cuantif.
                case TODO:
                        if (previo!=CERRADO&&(previo<LETRA_MAYUS_INI||previo>LETRA_MAYUS_FIN)&&previo!=TODO&&previo!=EXIS&&previo!=IGUAL && (previo<LETRA_MIN_INI||previo>LETRA_MIN_FIN) && previo!=ABIERTO)
                        {
                            correcto = true;
                            try
                            {
                                siguiente = s.charAt(i+1);               //caracter siguiente al actual
                            }
                            catch (IndexOutOfBoundsException ibe)
                            {
                                return false;
                            }
                            if ((siguiente!=CERRADO)&&(siguiente!=ABIERTO)&&(siguiente<LETRA_MAYUS_INI||siguiente>LETRA_MAYUS_FIN)&&siguiente!=DISYUNCION&&siguiente!=CONJUNCION&&siguiente!=IMPLICACION&&siguiente!=NEGACION&&siguiente!=TODO&&siguiente!=EXIS&&siguiente!=IGUAL)
                                correcto = true;
                            else
                            {
                                correcto = false;
                                return false;
                            }
                        }
                        else
                        {
                            correcto = false;
                            return false;
                        }
                        if (correcto) if (correcto) {previo=a;numero_cuantif++;}
                        break;
                // Same neighbour rules as ∀, and it is counted in numero_cuantif as well.
                case EXIS:
                        if (previo!=CERRADO&&(previo<LETRA_MAYUS_INI||previo>LETRA_MAYUS_FIN)&&previo!=TODO&&previo!=EXIS&&previo!=IGUAL && (previo<LETRA_MIN_INI||previo>LETRA_MIN_FIN) && previo!=ABIERTO)
                        {
                            correcto = true;
                            try
                            {
                                siguiente = s.charAt(i+1);               //caracter siguiente al actual
                            }
                            catch (IndexOutOfBoundsException ibe)
                            {
                                return false;
                            }
                            if ((siguiente!=CERRADO)&&(siguiente!=ABIERTO)&&(siguiente<LETRA_MAYUS_INI||siguiente>LETRA_MAYUS_FIN)&&siguiente!=DISYUNCION&&siguiente!=CONJUNCION&&siguiente!=IMPLICACION&&siguiente!=NEGACION&&siguiente!=TODO&&siguiente!=EXIS&&siguiente!=IGUAL)
                                correcto = true;
                            else
                            {
                                correcto = false;
                                return false;
                            }
                        }
                        else
                        {
                            correcto = false;
                            return false;
                        }
                        if (correcto) previo=a;numero_cuantif++;
                        break;
                // Same neighbour rules as ∧ and ∨.
                case IMPLICACION:
                        if (previo!=ABIERTO&&(previo<LETRA_MAYUS_INI||previo>LETRA_MAYUS_FIN)&&previo!=DISYUNCION&&previo!=CONJUNCION&&previo!=IMPLICACION&&previo!=NEGACION&&previo!=TODO&&previo!=EXIS&&previo!=' '&&previo!=IGUAL)
                        {
                            try
                            {
                                siguiente = s.charAt(i+1);               //caracter siguiente al actual
                            }
                            catch (IndexOutOfBoundsException ibe)
                            {
                                return false;
                            }
                            if ((siguiente!=CERRADO)&&(siguiente<LETRA_MIN_INI||siguiente>LETRA_MIN_FIN)&&siguiente!=DISYUNCION&&siguiente!=CONJUNCION&&siguiente!=IGUAL&&siguiente!=IMPLICACION)
                                correcto = true;
                            else
                            {
                                correcto = false;
                                return false;
                            }
                        }
                        else
                        {
                            correcto = false;
                            return false;
                        }
                        if (correcto) if(correcto) previo=a;
                        break;
                default:
                        // Any other character must be an ASCII letter, or the formula is refused;
                        // the range test admits 'A' to 'z' and then removes the symbols lying
                        // between 'Z' and 'a'.
                        if (a>=LETRA_MAYUS_INI&&a<=LETRA_MIN_FIN&&(a<=LETRA_MAYUS_FIN||a>=LETRA_MIN_INI))            //si es una letra MAYUSCULA o minuscula
                        {
                            // An uppercase letter is a predicate. It cannot start the formula or
                            // follow ')', another uppercase letter, a quantifier or '='. The next
                            // character may not be ')', '(', another uppercase letter, a
                            // connective, ¬, a quantifier or '=', and an uppercase letter two
                            // places on, as in 'PxQ', is refused.
                            if (a>=LETRA_MAYUS_INI&&a<=LETRA_MAYUS_FIN)
                            {
                                if (previo!=CERRADO&&(previo<LETRA_MAYUS_INI||previo>LETRA_MAYUS_FIN)&&previo!=TODO&&previo!=EXIS&&previo!=' '&&previo!=IGUAL)
                                {
                                    try
                                    {
                                        siguiente = s.charAt(i+1);               //caracter siguiente al actual
                                    }
                                    catch (IndexOutOfBoundsException ibe)
                                    {
                                        return false;
                                    }
                                    if ((siguiente!=CERRADO)&&(siguiente!=ABIERTO)&&(siguiente<LETRA_MAYUS_INI||siguiente>LETRA_MAYUS_FIN)&&siguiente!=DISYUNCION&&siguiente!=CONJUNCION&&siguiente!=IMPLICACION&&siguiente!=NEGACION&&siguiente!=TODO&&siguiente!=EXIS&&siguiente!=IGUAL)
                                    {
                                        correcto = true;
                                        try
                                        {
                                            siguiente2 = s.charAt(i+2);               //caracter de dos posiciones adelante
                                        }
                                        catch (IndexOutOfBoundsException ibe)
                                        {
                                            // When i+1 is the last index, siguiente2 stays a space
                                            // and the uppercase test below passes.
                                            previo=a;
                                        }
                                        if ((siguiente2>=LETRA_MAYUS_INI) && (siguiente2<=LETRA_MAYUS_FIN))
                                        {
                                            return false;
                                        }
                                    }
                                    else
                                    {
                                        correcto = false;
                                        return false;
                                    }
                                }
                                else
                                {
                                    correcto = false;
                                    return false;
                                }
                            }
                            else if (a>=LETRA_MIN_INI&&a<=LETRA_MIN_FIN)
                            {
                                // A lowercase letter right after ∀ or ∃ is a quantified variable,
                                // handled in the else branch; one right after an uppercase letter
                                // is an argument.
                                if (previo!=TODO&&previo!=EXIS)
                                {
                                    if (previo>=LETRA_MAYUS_INI && previo<=LETRA_MAYUS_FIN)
                                    {
                                        // An argument must be the most recently quantified
                                        // variable: in '∀x(Py)' the y fails here, since
                                        // compatibilidad is 'x'.
                                        if (a==compatibilidad)
                                        {
                                            contPrevio++;
                                        }
                                        else
                                        {
                                            return false;
                                        }
                                        // From the second use on, if this argument is followed by
                                        // ')', the scan goes back to the quantifier of
                                        // compatibilidad and requires '(' right after its
                                        // variable. For example, '∀x(Px∧Qx)' passes because s[2]
                                        // is '('.
                                        if (contPrevio>1)
                                        {
                                            char sig_aux;
                                            try
                                            {
                                                sig_aux = s.charAt(i+1);
                                            }
                                            catch (IndexOutOfBoundsException ibe)
                                            {
                                                return false;
                                            }
                                            if (sig_aux==CERRADO)
                                            {
                                                int x=i;
                                                while (x>0)
                                                {
                                                    char aux = s.charAt(x);
                                                    if (aux==compatibilidad)
                                                    {
                                                        char ante;
                                                        try
                                                        {
                                                            ante = s.charAt(x-1);
                                                        }
                                                        catch (IndexOutOfBoundsException ibe)
                                                        {
                                                            return false;
                                                        }
                                                        if(ante==TODO||ante==EXIS)
                                                        {
                                                            char sig_aux2;
                                                            try
                                                            {
                                                                sig_aux2 = s.charAt(x+1);
                                                            }
                                                            catch (IndexOutOfBoundsException ibe)
                                                            {
                                                                return false;
                                                            }
                                                            if (sig_aux2!=ABIERTO)
                                                            {
                                                                return false;
                                                            }
                                                            else break;
                                                        }
                                                    }
                                                    x--;
                                                }
                                            }
                                        }
                                    }
                                }
                                else        //es la variable de un cuantificador
                                {
                                    // A new quantified variable: if the previous one was used two
                                    // or more times, its last occurrence before here must be
                                    // followed by ')', and its quantifier's variable by '('. The
                                    // earlier scope must therefore be closed in parentheses before
                                    // the new one starts.
                                    if (contPrevio>1)
                                    {
                                        int x=i;
                                        while (x>0)             //la ultima aparicion de la variable anterior debe cerrar un parentesis
                                        {
                                            if (s.charAt(x)==compatibilidad)
                                            {
                                                char sig_aux;
                                                try
                                                {
                                                    sig_aux = s.charAt(x+1);
                                                }
                                                catch (IndexOutOfBoundsException ibe)
                                                {
                                                    return false;
                                                }
                                                if (sig_aux!=CERRADO) return false;
                                                break;
                                            }
                                            x--;
                                        }
                                        for (x=i;x>0;x--)       //el cuantificador de la variable anterior debe abrir un parentesis
                                        {
                                            if (s.charAt(x)==compatibilidad)
                                            {
                                                char ante;
                                                try
                                                {
                                                    ante = s.charAt(x-1);
                                                }
                                                catch (IndexOutOfBoundsException ibe)
                                                {
                                                    return false;
                                                }
                                                if (ante==TODO||ante==EXIS)
                                                {
                                                    char sig_aux2;
                                                    try
                                                    {
                                                        sig_aux2 = s.charAt(x+1);
                                                    }
                                                    catch (IndexOutOfBoundsException ibe)
                                                    {
                                                        return false;
                                                    }
                                                    if (sig_aux2!=ABIERTO) return false;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // The new variable becomes the one that arguments are matched
                                    // against, and its use count starts again.
                                    compatibilidad = a;
                                    contPrevio=0;
                                }
                                // In either role, a lowercase letter may follow only a quantifier,
                                // an uppercase letter or '='. This rules out the start, ')', '(',
                                // another lowercase letter, a connective and ¬.
                                if (previo!=CERRADO&&(previo<LETRA_MIN_INI||previo>LETRA_MIN_FIN)&&previo!=DISYUNCION&&previo!=CONJUNCION&&previo!=IMPLICACION&&previo!=NEGACION&&previo!=' '&&previo!=ABIERTO)
                                {
                                    try
                                    {
                                        siguiente = s.charAt(i+1);               //caracter siguiente al actual
                                    }
                                    catch (IndexOutOfBoundsException ibe)                           //caracter siguiente no existe
                                    {
                                        // With no next character, es_negacion is reused as a plain
                                        // flag that lets previo advance below.
                                        es_negacion = true;
                                    }
                                    // A letter may not be directly followed by a quantifier; if it
                                    // is followed by ¬, the character after that ¬ must be
                                    // uppercase.
                                    if (siguiente==TODO||siguiente==EXIS)
                                    {
                                        return false;
                                    }
                                    else if (siguiente == NEGACION)
                                    {
                                        char sig;
                                        try
                                        {
                                            sig = s.charAt(i+2);               //caracter siguiente al siguiente
                                        }
                                        catch (IndexOutOfBoundsException ibe)
                                        {
                                            return false;
                                        }
                                        if((sig>=LETRA_MAYUS_INI)&&(sig<=LETRA_MAYUS_FIN)) es_negacion=true;
                                        else return false;
                                    }
                                    else if ((siguiente>=LETRA_MIN_INI)&&(siguiente<=LETRA_MIN_FIN))
                                    {
                                        // Two lowercase letters in a row are allowed only right
                                        // after a quantifier, and only in the '∀xx=x' shape.
                                        // previo is not advanced on this path, so the second
                                        // letter is checked with the quantifier still as previo.
                                        if ((previo==TODO || previo==EXIS)==false)
                                        {
                                            return false;
                                        }
                                        else
                                        {
                                            char sig_igual;
                                            char sig;
                                            try
                                            {
                                                sig_igual = s.charAt(i+2);               //caracter de dos posiciones adelante
                                                sig = s.charAt(i+3);                 //caracter de tres posiciones adelante
                                            }
                                            catch (IndexOutOfBoundsException ibe)
                                            {
                                                return false;
                                            }
                                            if (!(a==siguiente && a==sig && siguiente==sig && sig_igual==IGUAL))
                                            {
                                                return false;
                                            }
                                        }
                                    }
                                    else
                                        es_negacion = true;
                                }
                                else
                                {
                                    correcto = false;
                                    return false;
                                }
                            }    //de else if (a>=LETRA_MIN_INI&&a<=LETRA_MIN_FIN)
                            // On the lowercase path previo advances only through es_negacion,
                            // which the branches above set when the letter is followed by
                            // something other than a letter, ¬ or a quantifier, or ends the
                            // formula.
                            if (correcto)
                            {
                                previo=a;
                            }
                            else if (es_negacion) previo=a;
                        }       //de if es letra
                        else
                        {
                            return false;
                        }
            } //de switch
        }     //de for
        if (!pila.isEmpty())                            //comprueba que todos los parentesis tengan pareja un parentesis abierto y uno cerrado
        {
            return false;
        }
        if (numero_cuantif==0)                          //no hay ningun cuantificador
        {
            return false;
        }
        return true;            //si llega aqui todo es correcto
    }

//comprueba que ninguna letra minuscula del poder expresivo se quede sin cuantificador o tenga mas de uno
    private boolean compruebaSintaxis(String s)
    {
        // Checks variable binding in passes over the normalised formula. It first collects the
        // variable after every quantifier into pila, refusing a non-lowercase variable, an empty
        // list or a variable bound twice. It then marks each variable used as an argument, refuses
        // unbound arguments and unused variables, and refuses predicates whose argument also
        // appears after '='. A last pass keeps each quantifier's stretch to its own variable.
        if (s==null) return false;

        // Both stacks are used as indexed lists through getTamano, getAt and setAt; pilaIgual
        // gathers the letters that follow '='.
        PilaCaracter pila = new PilaCaracter(s.length());
        PilaCaracter pilaIgual = new PilaCaracter(s.length());

        for (int i=0;i<tam_form;i++)                    //introducir todas las letras del cuantificador universal y existencial
        {
            char a = s.charAt(i);
            if (a==EXIS||a==TODO)             //es un cuantificador
            {
                char siguiente_cuantif;
                try
                {
                    siguiente_cuantif = s.charAt(i+1);               //caracter letra minuscula
                }
                catch (IndexOutOfBoundsException ibe)
                {
                    return false;
                }
                if (siguiente_cuantif<LETRA_MIN_INI||siguiente_cuantif>LETRA_MIN_FIN)
                {
                    return false;
                }
                else
                {
                    pila.push(siguiente_cuantif);
                }
            }
        }       //fin del for general
        if (pila.isEmpty())
        {
            return false;
        }
        // Example: '∀x(Px)∧∃x(Qx)' collects x twice and is refused, since a letter may be bound
        // only once per formula.
        for (int i=0;i<pila.getTamano();i++)            //comprueba si hay repetidos en la pila, que seria mal, ya que habria mas de un cuantificador para la misma variable
        {
            char letra = pila.getAt(i);
            for (int j=i+1;j<pila.getTamano();j++)
            {
                if (letra==pila.getAt(j)) return false;
            }
        }
        // The "used" mark is the uppercase form of the entry, so the comparison below accepts both
        // forms. An argument matching no entry returns false once the last entry has been tried.
        for (int i=0;i<s.length();i++)                          //recorre todo el string, miro a actualzar las mayusculas (los ligados) en la pila
        {
            char caracter = s.charAt(i);
            if (caracter>=LETRA_MIN_INI&&caracter<=LETRA_MIN_FIN)     //es letra minuscula
            {
                char var;
                boolean encontrada = false;
                try
                {
                    // A lowercase letter at index 0 has no predecessor; charAt(-1) throws and the
                    // formula is refused.
                    var = s.charAt(i-1);
                }
                catch (IndexOutOfBoundsException ibe)
                {
                    return false;
                }
                if (var!=EXIS&&var!=TODO)   //no es variable del cuantificador
                {
                    for (int j=0;j<pila.getTamano();j++)
                    {
                        char letra = pila.getAt(j);
                        if (caracter==letra||Character.toUpperCase(caracter)==letra) //la encuentro
                        {
                            pila.setAt(j,Character.toUpperCase(caracter));
                            encontrada = true;
                        }
                        else
                        {
                            if (j==pila.getTamano()-1 && encontrada==false)
                            {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // A pila entry still lowercase was bound but never used as an argument: in '∃x∀yPy', x
        // stays 'x' and the formula fails.
        for (int i=0;i<pila.getTamano();i++)
        {
            char letra = pila.getAt(i);
            if (letra>=LETRA_MIN_INI&&letra<=LETRA_MIN_FIN)  //es minuscula, entonces no pasa el test y devuelve falso
                return false;
        }
        // Letters right after '=' may not be predicate arguments anywhere: with '∀xx=x' present,
        // any 'Px' elsewhere in the same formula is refused.
        for (int i=0;i<s.length();i++)          //recorre de nuevo todo el string, para almacenar en la pila 2 todas las letras que esten tras el igual
        {
            char caracter = s.charAt(i);
            if (caracter==IGUAL)
            {
                char gg;
                try
                {
                    gg = s.charAt(i+1);
                }
                catch (IndexOutOfBoundsException ibe)
                {
                    return false;
                }
                pilaIgual.push(gg);
            }
        }
        if (!pilaIgual.isEmpty())                           //sino esta vacia es que hay algun igual y hay que verificar que ninguna mayuscula vaya seguida de esas letras
        {
            for (int i=0;i<s.length();i++)
            {
                char caracter = s.charAt(i);
                if(caracter>=LETRA_MAYUS_INI&&caracter<=LETRA_MAYUS_FIN)        //es mayuscula
                {
                    char gg;
                    try
                    {
                        gg = s.charAt(i+1);
                    }
                    catch (IndexOutOfBoundsException ibe)
                    {
                        // An uppercase letter in the last position makes charAt(i+1) throw, which
                        // also refuses the formula.
                        return false;
                    }
                    for (int j=0;j<pilaIgual.getTamano();j++)
                    {
                        if (gg==pilaIgual.getAt(j)) return false;
                    }
                }
            }
       }
       // Each quantifier's stretch runs from its variable to the next ∀ or ∃, and may contain no
       // other lowercase letter. In '∀y∃x(Px)∧Qy', the stretch of ∃x reaches the final y and
       // fails. Setting m to s.length() ends the inner scan at the next quantifier.
       for (int i=0;i<s.length();i++)
       {
            char aux = s.charAt(i);
            if (aux>=LETRA_MIN_INI&&aux<=LETRA_MIN_FIN)  //es minuscula y debe estar dentro de un cuantificador
            {
                char var;
                try
                {
                    var = s.charAt(i-1);
                }
                catch (IndexOutOfBoundsException ibe)
                {
                    return false;
                }
                if ((var==TODO || var==EXIS))   //esta dentro de un cuantificador
                {
                    for (int m=i+1;m<s.length();m++)
                    {
                        char aux2 = s.charAt(m);
                        if (aux2==TODO || aux2==EXIS)   //empieza otro cuantificador
                        {
                            m=s.length();
                        }
                        else if (aux2>=LETRA_MIN_INI&&aux2<=LETRA_MIN_FIN)  //es minuscula y debe estar dentro de un cuantificador
                        {
                            if(aux2!=aux)
                            {
                                return false;
                            }
                        }
                    }
                }
            }
       }
       return true;
    }

//elimina la doble negacion
    private String eliminaDobleCorte(String s)
    {
        // A null from cambiaLetras is passed through unchanged so that compruebaLexico can refuse
        // it.
        if (s==null) return null;                   //la formula no es valida
        String resultado = new String();
        // Pairs of ¬ are removed left to right by skipping the second of each pair: '¬¬Px' gives
        // 'Px' and '¬¬¬Px' gives '¬Px'. A ¬ at the end keeps siguiente as a space and is copied.
        for (int i=0;i<tam_form;i++)                //copia los caracteres eliminando las dobles negaciones
        {
            char a = s.charAt(i);                   //caracter actual
            if (a==NEGACION)
            {
                char siguiente = ' ';
                try
                {
                    siguiente = s.charAt(i+1);             //caracter siguiente al actual
                }
                catch (IndexOutOfBoundsException ibe)
                {

                }
                if (siguiente==NEGACION)            //hay una doble negacion
                    i++;
                else
                    resultado += a;
            }
            else
                resultado += a;
        }
        return resultado;
    }

        /**
         * Returns the box text, which is either a normalised formula or an empty string; gaps are
         * possible, for example box 2 empty while box 3 is filled.
         */
        public String getHipotesis1()
        {
            return m_hipotesis1.getText();
        }

        public String getHipotesis2()
        {
            return m_hipotesis2.getText();
        }

        public String getHipotesis3()
        {
            return m_hipotesis3.getText();
        }

        public String getHipotesis4()
        {
            return m_hipotesis4.getText();
        }

        public String getHipotesis5()
        {
            return m_hipotesis5.getText();
        }

        public String getHipotesis6()
        {
            return m_hipotesis6.getText();
        }

        /**
         * Empty when no conclusion was added, since Aceptar does not require one.
         */
        public String getConclusion()
        {
            return m_conclusion.getText();
        }

        /**
         * Reports how the dialog ended: 1 after Aceptar with at least one hypothesis, 2 after
         * Cancelar, after the window's close button, or before the dialog has been closed at all.
         */
        public int showTomaFormulas()
        {
            if (ready) return 1;
            else return 2;
        }

        //*************************************************************************************************

        //caracteres utilizados en las formulas
        private static final char LETRA_MAYUS_INI = 'A';
        /**
         * Letter ranges are inclusive and ASCII only; accented letters fall outside them and are
         * refused by compruebaLexico's default case.
         */
        private static final char LETRA_MAYUS_FIN = 'Z';
        private static final char LETRA_MIN_INI   = 'a';
        private static final char LETRA_MIN_FIN   = 'z';
        /**
         * The symbols are ¬ (U+00AC), → (U+2192), ∧ (U+2227), ∨ (U+2228), ∀ (U+2200) and ∃
         * (U+2203). They must equal the characters the symbol buttons insert, or formulas built
         * with the buttons would never match them.
         */
        private static final char NEGACION        = '\u00ac';
        private static final char IMPLICACION     = '\u2192';
        private static final char CONJUNCION      = '\u2227';
        private static final char DISYUNCION      = '\u2228';
        private static final char TODO            = '\u2200';
        private static final char EXIS            = '\u2203';
        private static final char IGUAL           = '=';
        private static final char ABIERTO         = '(';
        private static final char CERRADO         = ')';

        private ButtonGroup grupo_botones;
        private JButton aceptar;
        private JButton and;
        private JButton añadirC;
        private JButton añadirH;
        private JButton cancelar;
        private JButton editarC;
        private JButton editarH;
        private JButton eliminarC;
        private JButton eliminarH;
        private JButton entonces;
        private JButton existe;
        private JLabel l_conclusion;
        private JLabel l_formula;
        private JLabel l_hipotesis;
        private JTextField m_conclusion;
        private JTextField m_formula;
        /**
         * The six boxes are addressed by number in the switch statements of the handlers and in
         * actualizaHipLibre; a seventh box would need a case in each of them and a matching radio
         * button.
         */
        private JTextField m_hipotesis1;
        private JTextField m_hipotesis2;
        private JTextField m_hipotesis3;
        private JTextField m_hipotesis4;
        private JTextField m_hipotesis5;
        private JTextField m_hipotesis6;
        private JButton negacion;
        private JButton or;
        private JRadioButton rBoton1;
        private JRadioButton rBoton2;
        private JRadioButton rBoton3;
        private JRadioButton rBoton4;
        private JRadioButton rBoton5;
        private JRadioButton rBoton6;
        private JButton todo;        // End of variables declaration

}
