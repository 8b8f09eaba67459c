/*
 * Swing dialog in which the user builds a first-order formula and has it validated before it is
 * handed back. The symbol buttons insert ¬, →, ∧, ∨, ∀ and ∃ at the caret of the single text
 * field. Insertar strips spaces, rewrites letter case with cambiaLetras and collapses double
 * negations. It then runs compruebaLexico, compruebaSintaxis and compruebaFormula in that order,
 * and the first failure picks the warning shown. Only when all three pass is the normalized text
 * stored in the formula field and the dialog disposed, so getFormula yields the accepted formula
 * afterwards. For example, ∀x(Px∧Qx) passes unchanged and its shape string is CAOA.
 */
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class InsertarGrafico extends JDialog
{
  private JButton and;
  private JButton entonces;
  private JButton existe;
  private JButton insertar;
  private JLabel jLabel2;
  /**
   * The only input: every button handler writes into this field, and every check works on its text
   * after normalization.
   */
  private JTextField m_formula;
  private JButton negacion;
  private JButton or;
  private JButton todo;
  
  /**
   * Letter tests throughout are plain char range comparisons, so only ASCII A–Z and a–z count as
   * letters. An accented letter such as 'é' ends up in the default branch of compruebaLexico and
   * refuses the formula.
   */
  private final static char UPPER_MIN = 'A';
  private final static char UPPER_MAX = 'Z';
  private final static char LOWER_MIN = 'a';
  private final static char LOWER_MAX = 'z';
  /**
   * Logic symbols compared against the typed text: ¬ not, → implies, ∧ and, ∨ or, ∀ for all, ∃
   * exists. The insert handlers write these same characters.
   */
  private final static char NEG  = '\u00AC';
  private final static char ENT  = '\u2192';
  private final static char AND  = '\u2227';
  private final static char OR   = '\u2228';
  private final static char TODO = '\u2200';
  private final static char EXIS = '\u2203';
  private final static char IGUAL= '=';

  /**
   * Written only on the success branch of insertarActionPerformed; a refused attempt never touches
   * it.
   */
  private String formula;
	
  /**
   * The modal flag goes straight to JDialog. With true, making the dialog visible blocks the
   * caller until dispose runs.
   */
  public InsertarGrafico(Frame frame, boolean modal)
  {
    super(frame, "Regla de inserci\u00f3n", modal);
    this.initComponents();
    // This fixed 385×220 size is set after initComponents, so it replaces whatever size the final
    // pack() computed and fits the absolute bounds used there.
    this.setSize(385,220);
    this.setResizable(false);
    formula=new String("");
    m_formula.requestFocus();
  }
  
  private void initComponents()
  {
	    negacion = new JButton();
	    entonces = new JButton();
	    or = new JButton();
	    and = new JButton();
	    insertar = new JButton();
	    jLabel2 = new JLabel();
	    m_formula = new JTextField();
	    existe = new JButton();
	    todo = new JButton();

	    // With a null layout every component is placed only by its setBounds call, so moving or
	    // resizing one means editing those coordinates by hand.
	    getContentPane().setLayout(null);

	    // DISPOSE_ON_CLOSE lets the window's close box end the dialog without storing anything, so
	    // formula keeps its previous value.
	    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	    setFont(new Font("Arial", 0, 14));
	    // Style 0 is Font.PLAIN; the same font family is used for the symbol buttons and the text
	    // field.
	    negacion.setFont(new Font("Lucida Sans", 0, 14));
	    negacion.setText("\u00ac");
	    negacion.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent evt) {
	        negacionActionPerformed(evt);
	      }
	    });

	    getContentPane().add(negacion);
	    // The six symbol buttons share one row at y=20, each 50×30; the label, field and Insertar
	    // button sit below at y=80, 110 and 150.
	    negacion.setBounds(140, 20, 50, 30);

	    entonces.setFont(new Font("Lucida Sans", 0, 14));
	    entonces.setText("\u2192");
	    entonces.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent evt) {
	        entoncesActionPerformed(evt);
	      }
	    });

	    getContentPane().add(entonces);
	    entonces.setBounds(200, 20, 50, 30);

	    or.setFont(new Font("Lucida Sans", 0, 14)); 
	    or.setText("\u06F7");
	    or.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent evt) {
	        orActionPerformed(evt);
	      }
	    });

	    getContentPane().add(or);
	    or.setBounds(320, 20, 50, 30);

	    and.setFont(new Font("Lucida Sans", 0, 14));
	    and.setText("\u06F8");
	    and.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent evt) {
	        andActionPerformed(evt);
	      }
	    });

	    getContentPane().add(and);
	    and.setBounds(260, 20, 50, 30);

	    // Pressing Insertar is the only path that validates the text and may store it.
	    insertar.setText("Insertar");
	    insertar.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent evt) {
	        insertarActionPerformed(evt);
	      }
	    });

	    getContentPane().add(insertar);
	    insertar.setBounds(150, 150, 90, 23);

	    jLabel2.setText("F\u00f3rmula del gr\u00e1fico a insertar:");
	    getContentPane().add(jLabel2);
	    jLabel2.setBounds(10, 80, 190, 15);

	    m_formula.setFont(new Font("Lucida Sans", 0, 12));
	    getContentPane().add(m_formula);
	    m_formula.setBounds(10, 110, 360, 20);

	    existe.setFont(new Font("Lucida Sans", 0, 14));
	    existe.setText("\u2203");
	    existe.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent evt) {
	        existeActionPerformed(evt);
	      }
	    });

	    getContentPane().add(existe);
	    existe.setBounds(10, 20, 50, 30);

	    todo.setFont(new Font("Lucida Sans", 0, 14)); 
	    todo.setText("\u2200");
	    todo.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent evt) {
	        todoActionPerformed(evt);
	      }
	    });

	    getContentPane().add(todo);
	    todo.setBounds(70, 20, 50, 30);

	    // pack() sizes the dialog here, but the constructor overrides that size right afterwards.
	    pack();
  }
  
  private void todoActionPerformed(ActionEvent evt)
  {
    // replaceSelection inserts the symbol at the caret, replacing any selected text. Focus then
    // returns to the field so typing continues after the symbol. The other five insert handlers
    // work the same way.
    m_formula.replaceSelection("\u2200");
    m_formula.requestFocus();
  }
  
  private void existeActionPerformed(ActionEvent evt)
  {
	  m_formula.replaceSelection("\u2203");
	  m_formula.requestFocus();
  }
  
  private void andActionPerformed(ActionEvent evt)
  {
	  m_formula.replaceSelection("\u2227");
	  m_formula.requestFocus();
  }
  
  private void orActionPerformed(ActionEvent evt)
  {
	  m_formula.replaceSelection("\u2228");
	  m_formula.requestFocus();
  }
  
  private void entoncesActionPerformed(ActionEvent evt)
  {
	  m_formula.replaceSelection("\u2192");
	  m_formula.requestFocus();
  }
  
  private void negacionActionPerformed(ActionEvent evt)
  {
	  m_formula.replaceSelection("\u00AC");
	  m_formula.requestFocus();
  }

  private void insertarActionPerformed(ActionEvent evt)
  {
	  // An empty field is refused before any processing. A field of only spaces passes this test,
	  // becomes "" in eliminaBlancos, and then fails compruebaLexico's length check with the
	  // syntax message.
	  if (m_formula.getText().length()==0)
	  {
		  JOptionPane.showMessageDialog(this,"Debe introducir una f\u00F3rmula.","Error en la f\u00F3rmula", JOptionPane.WARNING_MESSAGE);
		  m_formula.requestFocus();
	  }
	  else 
	  {
		// The attempt is checked in this local; the field keeps "" (or the last accepted formula)
		// until every check passes, so closing the dialog after a refusal returns no formula.
		String formula=m_formula.getText();
		// Spaces go first so cambiaLetras sees real neighbours. A null from cambiaLetras (for
		// example a quantifier as the last character) passes through eliminaDobleCorte unchanged,
		// and compruebaLexico returns false for it, so the syntax message is shown.
		formula=eliminaBlancos(formula);
		formula=cambiaLetras(formula);
		formula=eliminaDobleCorte(formula);
		  
		/* Analisis lexico */
		if (!compruebaLexico(formula))
		{
		  JOptionPane.showMessageDialog(this,	"La sintaxis de la formula no es correcta.\nPor favor, compruebe que los par\u00E9ntesis est\u00E9n\ncompensados o que est\u00E9 utilizando correctamente\nlos operadores.\nSi tiene alguna duda sobre la sintaxis de las f\u00F3rmulas\nconsulte la ayuda.", "Error sint\u00E1ctico", JOptionPane.WARNING_MESSAGE);
		  // Selecting the whole text lets the user overwrite the refused formula by typing at
		  // once; the other two failure branches do the same.
		  m_formula.selectAll();
		  m_formula.requestFocus();
		}	
		/* Analisis sintactico */
		else if (!compruebaSintaxis(formula))
		{
		  JOptionPane.showMessageDialog(this,"La sem\u00E1ntica de la formula no es correcta.\nPor favor, compruebe las variables y los cuantificadores.\nSi tiene alguna duda sobre la sem\u00E1ntica de las f\u00F3rmulas\nconsulte la ayuda.","Error sem\u00E1ntico", JOptionPane.WARNING_MESSAGE);
		  m_formula.selectAll();
		  m_formula.requestFocus();
		}  
		else	
		{
		  // Reached only when both earlier checks passed; this last check looks only at the
		  // overall shape of the formula.
		  if  (!compruebaFormula(formula))
		  {
		    JOptionPane.showMessageDialog(this,"La f\u00F3rmula no es correcta.","Error en la f\u00F3rmula.", JOptionPane.WARNING_MESSAGE);
		    m_formula.selectAll();
			m_formula.requestFocus();
		  }
		  else 
		  {
		    // The normalized text is stored, not what was typed. For example, '∀x(px)' is returned
		    // as '∀x(Px)' because cambiaLetras uppercases the p.
		    this.formula=formula;
		    dispose();	
		  }
		}
	  }
  }
  
  /**
   * Returns "" until Insertar has been pressed with a formula that passes every check.
   */
  public String getFormula()
  {
	return(formula);
  }
  
  /**
   * Reduces the formula to a shape string and accepts only shapes from a fixed list. Uppercase
   * predicate letters become A, '=' becomes G, ∀ and ∃ become C, and →, ∧, ∨ become O; variables,
   * parentheses and ¬ add nothing. So ∀x(Px∧Qx) gives CAOA and ∀xx=x gives CG.
   */
  private boolean compruebaFormula(String formula1)
  {
	boolean error=false;
	String tipo=new String("");
	char car=' ';

	for (int i=0;i<formula1.length();i++)
	{
	  car=formula1.charAt(i);
	  if (car>=UPPER_MIN && car<=UPPER_MAX)
	  {
	    tipo=tipo+'A';
	  }
	  else
	  {
	    if (car==IGUAL)
	    {
		  tipo=tipo+'G';
		}
		else
		{
		  if (car==TODO || car==EXIS)
		  {
		    tipo=tipo+'C';
		  }
		  else
		  {
		    if (car==AND || car==OR || car==ENT)
		    {
			  tipo=tipo+'O';
            }
          }
        }
      }
    }
    /* Se comprueban todas las formulas posibles */
    if (tipo.equals("CA"))
      error=false;
    else
    {
      // Every accepted shape holds one to three C's joined by O. A shape outside the list fails,
      // for example CAOAOAOA (four predicates under one quantifier) or any shape with four
      // quantifiers.
      if (tipo.equals("CG"))
        error=false;
      else
      {
        if (tipo.equals("CAOA"))
          error=false;
        else
        {
          if (tipo.equals("CAOAOA"))
            error=false;
          else
          {
            if (tipo.equals("CAOCA"))
              error=false;
            else
            {
              if (tipo.equals("CAOCG"))
                error=false;
              else
              {
                if (tipo.equals("CAOCAOA"))
                  error=false;
                else
                {
                  if (tipo.equals("CAOCAOCA"))
                    error=false;
                  else
                  {
                    if (tipo.equals("CAOCGOCG"))
                      error=false;
                    else
                    { 
                      if (tipo.equals("CAOCAOCG"))
                        error=false;
                      else
                      {
                        if (tipo.equals("CAOCGOCA"))
                          error=false;
                        else
                        {
	                      if (tipo.equals("CGOCA"))
	                        error=false;
	                      else
	                      {
	                        if (tipo.equals("CGOCG"))
	                          error=false;
	                        else
	                        {
	                          if (tipo.equals("CGOCAOA"))
	                            error=false;
	                          else
	                          {
	                            if (tipo.equals("CGOCAOCA"))
	                              error=false;
	                            else
	                            {
	                              if (tipo.equals("CGOCGOCG"))
	                                error=false;
	                              else
	                              {
	                                if (tipo.equals("CGOCAOCG"))
	                                  error=false;
			                        else
			                        {
			                          if (tipo.equals("CGOCGOCA"))
			                            error=false;
			                          else
			                          {
	                                    if (tipo.equals("CAOAOCA"))
	                                      error=false;
			                            else
			                            { 
			                              if (tipo.equals("CAOAOCG"))
			                                error=false;
			                              else
			                              {
			                                if (tipo.equals("CAOAOCAOA"))
			                                  error=false;
			                                else
			                                {
			                                  if (tipo.equals("CAOAOCAOCA"))
			                                    error=false;
			                                  else
			                                  {
			                                    if (tipo.equals("CAOAOCGOCG"))
			                                      error=false;
		                                        else
		             	                        {
			                                      if (tipo.equals("CAOAOCAOCG"))
			                                        error=false;
			                                      else
			                                      {
			                                        if (tipo.equals("CAOAOCGOCA"))
			                                          error=false;
			                                        else
			                                          error=true;
			                                      }
					                            }
			                                  }
			                                }
			                              }
			                            }
			                          }
			                        }
	                              }
	                            }
	                          }
	                        }
                          }
                        }
                      }
	                }
                  }
                }
              }
            }
          }
        }
      }
    }
    return !error;
  }
  
  /**
   * Copies the string without its ' ' characters. Tabs and other whitespace stay and later refuse
   * the formula in compruebaLexico's default branch. Example: '∀x (Px)' becomes '∀x(Px)'.
   */
  private String eliminaBlancos(String formula)
  {
	String aux=new String();  
    for (int i=0;i<formula.length();i++)
    {
	  char car=formula.charAt(i);
      if (car!=' ')
        aux=aux+car;
    }
    return aux;
  }
  
  /**
   * Returns a copy in which only the character at pos is uppercased. Non-letters are left as they
   * are by Character.toUpperCase, and a pos outside 0..length-1 yields an unchanged copy.
   */
  private String cambiaMayuscula(String formula, int pos)
  {
	 char car=' ';
     String aux=new String();
     for(int i=0; i<formula.length(); i++)
     {
       car=formula.charAt(i);
       if (i==pos)
       {
         aux+=Character.toUpperCase(car);
       }
       else
         aux+=car;
  	 }
     return aux;
  }
  
  /**
   * Mirror of cambiaMayuscula: lowercases only the character at pos.
   */
  private String cambiaMinuscula(String formula, int pos)
  {
	 char car=' ';
     String aux=new String();
     for(int i=0; i<formula.length(); i++)
     {
       car=formula.charAt(i);
       if (i==pos)
       {
         aux+=Character.toLowerCase(car);
       }
       else
         aux+=car;
  	 }
     return aux;
  }

  	/* Esta rutina se encarga de poner la formula con las variables con
     formato correcto, comprobando que los cuantificadores y los iguales
     van seguidos de una variable. Si una letra mayuscula va precedida
     de otra mayuscula se pasa a minusculas. Por ejemplo:
     aXY se convierte en AxY.
  */
  	public String cambiaLetras(String formula)
  	{
  		char car=' ';
  		char car1=' ';
  		char aux;
  		int i=0,pos=0;
  
  	    // formula is reassigned inside the loop, so each pass reads the already rewritten string,
  	    // and car1 sees the previous character after its own change.
  	    for(i=0; i<formula.length(); i++)
  	    {
  		  car=formula.charAt(i);
  		  // ' ' stands for "no previous character" at the start of the string.
  		  if (i==0)
  		    car1=' ';
  	 	  else 
  	 	  {
  		    pos=i-1;
  			car1=formula.charAt(pos);
  		  }	
  		  if (car==TODO || car==EXIS)
  		  {
  		    // A quantifier as the last character makes charAt throw, and the whole rewrite returns
  		    // null; a following character that fails the test below also returns null.
  		    try
  		    {
  			  aux=formula.charAt(i+1);
  		    }    	
  		    catch (IndexOutOfBoundsException ibe)
  		    {
  		      return null;
  		    }
  		  
  		    if ((aux>=UPPER_MIN && aux<=UPPER_MAX)||(aux>=pos && aux<=LOWER_MAX))
  		    {
  		      /* La variable que sigue al cuantificador se pone en minusculas */
  		      formula=cambiaMinuscula(formula, i+1);
  		      // Skipping the variable keeps the case rules below from rewriting it. For example,
  		      // '∀X...' becomes '∀x...', and the scan resumes after the x.
  		      i++;
            }
  		    else
			  return null;
  		  }    
  		  else
  		  {
  		    // Both operands of '=' are lowercased; for example, '∀xX=X' becomes '∀xx=x'. An '=' at
  		    // the end returns null from the catch.
  		    if (car==IGUAL)
  		    {
  		      /* Las variables a ambos lados del igual se ponen en minusculas */
  		      if ((car1<UPPER_MIN || car1>UPPER_MAX)&&(car1<pos || car1>LOWER_MAX))
  		        return null;
  		      formula=cambiaMinuscula(formula, pos);
  		      try
  		      {
  		        aux=formula.charAt(i+1);
  		      }
  		      catch (IndexOutOfBoundsException ibe)
  		      {
  		        return null;
  		      }
  		      if ((aux<UPPER_MIN || aux>UPPER_MAX)&&(aux<pos || aux>LOWER_MAX))
  		        return null;
  		      formula=cambiaMinuscula(formula, i+1);
  		      // The right operand was just lowercased, so it is skipped to stop the lowercase rule
  		      // from uppercasing it again after the '='.
  		      i++;
  		    }
  		    /* Variable en mayusculas */
  		    else if (car>=UPPER_MIN && car<=UPPER_MAX)
  		    {
  		      /* Si esta precedido por otra letra mayuscula, se pasa a minuscula */
  		      if (car1>=UPPER_MIN && car1<=UPPER_MAX)
  		        formula=cambiaMinuscula(formula, i);
  		    }
  		    /* Variable en minusculas */
  		    else if (car>=LOWER_MIN && car<=LOWER_MAX)
  		    {
  		      /* El primer caracter se pone en mayusculas */
  			  if (i==0)
  			    formula=cambiaMayuscula(formula, i);
  			
  			  // Because car1 comes from the rewritten string, 'pq' after '(' becomes 'Pq': p is
  			  // uppercased first, then q sees 'P' and stays. After a quantifier, '∀xy' becomes
  			  // '∀xY' because y follows the lowercase x.
  			  if (i>0)	
  			  {
                /* Variable en mayusculas */
                if (car1>=UPPER_MIN && car1<=UPPER_MAX)
  			    {
  			    }
  			    else
  			    {
                  /* Variable en minusculas */
                  if (car1>=LOWER_MIN && car1<=LOWER_MAX)
  			        formula=cambiaMayuscula(formula, i);  /* Dos minusculas consecutivas */
                  else
  			      {
                    /* Variable precedida de cuantificador */
                    if ((car1==TODO || car1==EXIS) && 
                    	((car1>=UPPER_MIN && car1<=UPPER_MAX) ||
                    	 (car1>=LOWER_MIN && car1<=LOWER_MAX))
                   	)
                    {
  			        }
  			        else
  			        {
  			          /* Ninguna letra precedente, la convierte a mayusculas en principio */
  			          formula=cambiaMayuscula(formula, i);
	                } 	  
	              } 	
	            }
              }	
            }
  		  }	
  		}
  		// Returns the rewritten text, or null from one of the early returns above.
  		return formula;
  	}	
  	
    /* Esta funcion se encarga de comprobar que los parentesis van bien 
     situados y que estan compensados, asi como que las variables estan
     correctamente emparentizadas.
  */
  private boolean compruebaLexico(String formula)
  {
  	// Every error=true in this method is followed at once by return !error, so each such path
  	// returns false.
  	boolean error=false;
  	char car=' ';
    // car1 holds the last character accepted as a neighbour and starts as ' ', the start of the
    // formula. Because ' ' is refused before '(', a letter and every operator except ¬, a formula
    // must open with a quantifier or ¬. ¬ right after '(' and a variable followed by another
    // variable leave car1 unchanged.
    char car1=' ';
    int i=0;
    char aux1=' ',aux2=' ';
    // cond counts accepted quantifiers; the final test requires at least one.
    int cond=0;
    // auxi is the variable bound by the latest quantifier, and cti counts its uses after predicate
    // letters.
    char auxi=' ';
    int cti=0;
    
    /* Formula a comprobar nula */
    if (formula==null)
      return false;

  	// Each '(' is pushed here and popped at each ')'. Properly nested parentheses never exceed
  	// half the length, which is the size passed in.
  	PilaCaracter pil=new PilaCaracter((formula.length()/2));	

  	/* Formula vacia  */
  	if (formula.length()<=2)
  	  return false;
  	else
  	    /* Compruebo cuantificador, variable */
  	    for(i=0; i<formula.length(); i++)
  	    {
  	      boolean e=false;
  	      boolean p=false;
  		  // The reset matters where an end-of-string charAt is caught without returning. A ')' or
  		  // a variable at the end then sees ' ' as its successor, not a stale character from an
  		  // earlier pass.
  		  aux1=' ';
  		  aux2=' ';
  		  car=formula.charAt(i);
  	  	  switch (car) 
  	  	  {
  	  	    // After '(' no variable, binary operator, quantifier, '=' or ')' may come, so
  	  	    // '∀x(∀y...' fails here.
  	  	    case '(':
  	  	      /* Si precede a un parentesis de cierre, o a una variable o a una 
  	  	       * letra mayuscula sera una formula incorrecta
  	  	       ********************************************************************/ 
  	  	      if ((car1==')')||
  	  	   	  	  ((car1>=UPPER_MIN)&&(car1<=UPPER_MAX))||
  	  	   	  	  ((car1==TODO)||(car1==EXIS))||(car1==IGUAL)||
  	  	  		     (car1==NEG)||
  	  	  		     (car1==' ')
  	  	  	      )
  	  	   	  {
  	  	   	    error=true;
  	  	  	    return !error;
  	  	  	  }
  	  	      else
  	  	      {
  	  		    /* Si despues del parentesis de apertura hay operadores, es un error */
  	  		    try
  	  	        {
  	  			  aux1=formula.charAt(i+1);
  	  		    }    	
  	  		    catch (IndexOutOfBoundsException ibe)
  	  	        {
  	  		      error=true;
  	  		      return !error;
  	  		    }
  	  	  	    if ((aux1==')') ||
  	  	  	    	(aux1>=LOWER_MIN && aux1<=LOWER_MAX)||
  	  	   	    	(aux1==OR) || (aux1==AND)||(aux1==ENT)||
  	  	   	    	(aux1==TODO)||(aux1==EXIS)||(aux1==IGUAL)
  	  	          )
  	  	  	    {
  	  		      error=true;
  	  		      return !error; 
  	  	  	    }
                else
                  e=true;
                if (e && !error)
                {	 
  	  		      car1=car;
  	 			  // Only a '(' that passed both tests is pushed and becomes car1.
  	 			  pil.push(car);
                }
  	 		  }
  	 		  break;
  	        // A ')' may end the formula: the catch only sets e, and aux1 keeps ' '. Otherwise it
  	        // may be followed by neither '(', a letter, ¬, a quantifier nor '='.
  	        case ')':
  	          /* Si precede a un parentesis de apertura sera formula incorrecta,
  	           * ni puede preceder a un cuantificador
  	           ***********************************************************************/
  	          if ((car1=='(')||
  	    	      ((car1>=UPPER_MIN)&&(car1<=UPPER_MAX))||
  	    	      ((car1==TODO)||(car1==EXIS)||(car1==AND))||
  	    	      (car1==OR)||(car1==NEG)||(car1==ENT)||
  	    	      (car1==IGUAL)||(car1==' ')
  	    	     )
  	    	  {
  	  	    	error=true;
  		        return !error;
  		      }
  		      else
  		      {
    		    /* Si despues del parentesis de cierre hay letras */
      		    try
      		    {
      			  aux1=formula.charAt(i+1);
      		    }    	
      		    catch (IndexOutOfBoundsException ibe)
      		    {
      		      e=true;
      		    }
      		    if ((aux1=='(') || ((aux1>=UPPER_MIN)&&(aux1<=UPPER_MAX)) ||
      		    	(aux1>=LOWER_MIN)&&(aux1<=LOWER_MAX) || (aux1==NEG) ||
      		    	(aux1==TODO) || (aux1==EXIS)||(aux1==IGUAL)
      		       )
      		    {
      		      error=true;
      		      return !error; 
      		    }
      		    else
      		      e=true;
                if (!error && e)
                { 
    	  		  // The popped character must be the '(' pushed earlier, or the formula is
    	  		  // refused.
    	  		  aux2=pil.pop();
    	  	      if (aux2!='(')
    	  		  {
    	  		    error=true;
    	  		    return !error;
    		      }
    		      car1=car;
                }
  		      }
              break;
            // Only the form quantifier, variable, variable, '=', variable passes. The characters
            // at i-3 and i-2 must be a quantifier and a variable, and that variable must equal
            // both car1 and the character at i+1. In '∀xx=x' the '=' sits at 3, ∀ at 0 and x at 1,
            // 2 and 4.
            case '=':
              /* El igual tiene que ir precedido de cuantificador y variable,
               * y unir dos variables iguales */
              if ((car1==')')||(car1=='(')||
                  ((car1>=UPPER_MIN)&&(car1<=UPPER_MAX))||
                  (car1==OR)||(car1==AND)||(car1==ENT)||(car1==NEG)||
                  (car1==TODO)||(car1==EXIS)||(car1==' ')
                 )
              {
                error=true;
                return !error;
              }
              else
              {
                try
                {
                  aux1=formula.charAt(i+1);
                }
                catch (IndexOutOfBoundsException ibe)
                {
                  error=true;
                  return !error;
                }
                if ((aux1==')')||(aux1=='(')||
                    ((aux1>=UPPER_MIN)&&(aux1<=UPPER_MAX))||
                    (aux1==OR)||(aux1==AND)||(aux1==ENT)||(aux1==NEG)||
                    (aux1==TODO)||(aux1==EXIS)
                   )
                {
                  error=true;
                  return !error;
                }
                char cuant=' ';
                char var=' ';
                try
                {
                  // An '=' fewer than three places from the start makes charAt throw, and the
                  // formula is refused.
                  cuant=formula.charAt(i-3);
                  var=formula.charAt(i-2);
                }
                catch (IndexOutOfBoundsException ibe)
                {
                  return false;
                }
                if (((cuant!=TODO)&&(cuant!=EXIS))||(car1!=var)||(car1!=aux1)||
                    (aux1!=var)||(car!='='))
                  return false;
                car1=car;
              }
              break;
  	        // ¬ may open the formula, since ' ' is not in this list, and may follow '(', a binary
  	        // operator or a variable.
  	        case NEG:
	  	      /* Si precede a un parentesis de cierre sera formula incorrecta.
	           */ 
	          if ((car1==')')||
	  	   	  	  ((car1>=UPPER_MIN)&&(car1<=UPPER_MAX))||
	  	   	  	  ((car1==TODO)||(car1==EXIS))||(car1==IGUAL)
               )
	  	  	  {
	  	   	    error=true;
	  	  	    return !error;
	  	  	  }
  	          else
  	          {  
  	            /* Si precede a un parentesis de apertura, no pueden seguirle 
  	           	 * cuantificadores*/
  	            if ((car1=='('))
  	            {
  	          	  // Once ¬ follows '(', any ∀ or ∃ anywhere later in the string refuses the
  	          	  // formula, so '∀x(¬Px)∧∃y(Qy)' fails.
  	          	  for(int j=i+1;j<formula.length();j++)
                  {
                    int mayus=0;	
                    char sig=formula.charAt(j);
                    if ((sig>=UPPER_MIN && sig<=UPPER_MAX))
                    	mayus=1;
                    if (((sig==TODO)||(sig==EXIS))&&(mayus==0))
                        return false;
               	  }		
  	            }
  	            else
  	   	          p=true;
                // A final ¬ is refused. After ¬ there may not be ')', a variable, a binary
                // operator, '=' or '('.
                try
  	  	        {
                  aux1=formula.charAt(i+1);
  	  	        }    	
  	  	        catch (IndexOutOfBoundsException ibe)
  	  	        {
  	  	      	  error=true;
                  return !error;
                }
      		    if ((aux1==')') ||
  	  	  	    	(aux1>=LOWER_MIN && aux1<=LOWER_MAX)||
  	  	   	    	(aux1==OR) || (aux1==AND)||(aux1==ENT)||
  	  	   	    	(aux1==IGUAL)||
  	  	   	    	(aux1=='(')
  	  	          )
  	  	  	    {
    			  error=true;
    			  return !error; 
  	    	    }
	            // When ¬ followed '(', car1 stays '(', so the next character is checked as if it
	            // came right after the parenthesis.
	            if (p && !error)
                  car1=car;
              }
              break;
            // → needs a left operand ending in a variable or ')', may not end the formula, and may
            // not be followed by ')', a variable, a binary operator or '='.
            case ENT:
              if ((car1=='(')||
          		 ((car1>=UPPER_MIN)&&(car1<=UPPER_MAX))||
          		 ((car1==OR))||(car1==AND)||(car1==ENT)||
          		 ((car1==NEG))||(car1==TODO)||(car1==EXIS)||
          		 (car1==' ')||(car1==IGUAL)
                 )
              {
            	error=true;
            	return !error;
              }
              else
              {	
                /* Si le sigue una letra minuscula, es un error. */ 
        	    try
          	    {
          		  aux1=formula.charAt(i+1);
          	    }    	
          	    catch (IndexOutOfBoundsException ibe)
          	    {
          		  error=true;
          		  return !error;
          	    }
          	    if ((aux1==')')||(aux1>=LOWER_MIN&&aux1<=LOWER_MAX)||(aux1==OR)||
          	    	(aux1==AND)||(aux1==ENT)||(aux1==IGUAL)
          	       )
          	    {
          		  error=true;
          		  return !error;
          		}
          	    else
          		  e=true;
                if (!error && e)
                {
                  car1=car;
                }
              }
              break;
            // ∧ follows exactly the same neighbour rules as →.
            case AND:
              /*Si precede a un parentesis de apertura, un operador, un cuantificador
               * o es inicio de formula es un error. */ 
              if ((car1=='(')||
                  ((car1>=UPPER_MIN)&&(car1<=UPPER_MAX))||
                  ((car1==OR)||(car1==AND)||(car1==ENT))||(car1==NEG)||
                  ((car1==TODO)||(car1==EXIS))||(car1==' ')||(car1==IGUAL)
                 )
              {
                error=true;
              	return !error;
              }
              else
              {
                /* Si le sigue una letra minuscula */
              	try 
              	{ 
             	  if((formula.charAt(i+1)>=LOWER_MIN)&&(formula.charAt(i+1)<=LOWER_MAX)||
             	     ((formula.charAt(i+1)==')')||(formula.charAt(i+1)==OR)||
             	      (formula.charAt(i+1)==AND)||(formula.charAt(i+1)==ENT)||
             	      (formula.charAt(i+1)==IGUAL)
             	     )
             	    )
             	  {
             	  	error=true;
             		return !error;
             	  }
             	  else
             		e=true;
             	} 	
             	catch (IndexOutOfBoundsException ibe)
             	{
            	  error=true;
            	  return !error;
            	}
            	if (!error && e)
            	{
                  car1=car;
            	}
              }
              break;
            // ∨ follows the same neighbour rules as → and ∧.
            case OR:
              /*Si precede a un parentesis de apertura, un operador, un cuantificador
               * o es inicio de formula es un error. */ 
              if ((car1=='(')||
            	 ((car1>=UPPER_MIN)&&(car1<=UPPER_MAX))||
            	 ((car1==OR)||(car1==AND)||(car1==ENT)||(car1==IGUAL))||(car1==NEG)||
            	 ((car1==TODO)||(car1==EXIS))||(car1==' ')
            	 )
              {
            	error=true;
            	return !error;
              }
              else
              {
            	try 
            	{ 
            	  if((formula.charAt(i+1)>=LOWER_MIN)&&(formula.charAt(i+1)<=LOWER_MAX)||
            	      ((formula.charAt(i+1)==')')||(formula.charAt(i+1)==OR)||
            	       (formula.charAt(i+1)==AND)||(formula.charAt(i+1)==ENT)||
            	       (formula.charAt(i+1)==IGUAL)
            	     )
            	    )
            	  {
            		error=true;
            		return !error;
            	  }
            	  else
            		e=true;
            	} 	
            	catch (IndexOutOfBoundsException ibe)
	            {
            	  error=true;
            	  return !error;
            	}
            	if (!error && e)
            	{
                  car1=car;
            	}
              }
              break;
            // A quantifier may only open the formula or follow ¬ or a binary operator, never '('
            // or a letter. It must be followed by a lowercase variable, so both '(∀x...' and a
            // final '∀' are refused.
            case TODO:
              /* Si precede a un parentesis, una letra, un cuantificador
               * o un igual es un error. */ 
              if((car1==')')||((car1>=UPPER_MIN)&&(car1<=UPPER_MAX))||
          		 ((car1==TODO)||(car1==EXIS))||
          		 ((car1>=LOWER_MIN)&&(car1<=LOWER_MAX))||(car1==IGUAL)||
          		 (car1=='(')
          		 )
              {
           	    return false;
              }
              else
              {    
            	try 
            	{ 
         	      if((formula.charAt(i+1)>=UPPER_MIN)&&(formula.charAt(i+1)<=UPPER_MAX)||
         	         ((formula.charAt(i+1)==')')||(formula.charAt(i+1)=='(')||(formula.charAt(i+1)==OR)||
         	         (formula.charAt(i+1)==AND)||(formula.charAt(i+1)==ENT)||
         	         (formula.charAt(i+1)==IGUAL)||(formula.charAt(i+1)==NEG)||
         	         (formula.charAt(i+1)==TODO)||(formula.charAt(i+1)==EXIS)
         	         )
             	    )
             	  {
             		error=true;
               		return !error;
               	  }
             	  else
             		e=true;
             	} 	
             	catch (IndexOutOfBoundsException ibe)
             	{
            	  error=true;
            	  return !error;
            	}
            	if (!error && e)
            	{
            	  car1=car;
            	  // Only a quantifier that passed both tests is counted toward cond.
            	  cond++;
            	}
              }		
              break;
            // ∃ is checked exactly like ∀ and also counts toward cond.
            case EXIS:
              if((car1==')')||((car1>=UPPER_MIN)&&(car1<=UPPER_MAX))||
            	 ((car1==TODO)||(car1==EXIS))||
            	 ((car1>=LOWER_MIN)&&(car1<=LOWER_MAX))||(car1==IGUAL)||
            	 (car1=='(')
            	)
              {
            	return false;
              }
              else
              {  
            	try 
            	{ 
            	  if((formula.charAt(i+1)>=UPPER_MIN)&&(formula.charAt(i+1)<=UPPER_MAX)||
              	     ((formula.charAt(i+1)==')')||(formula.charAt(i+1)=='(')||(formula.charAt(i+1)==OR)||
              	     (formula.charAt(i+1)==AND)||(formula.charAt(i+1)==ENT)||
              	     (formula.charAt(i+1)==IGUAL)||(formula.charAt(i+1)==NEG)||
              	     (formula.charAt(i+1)==TODO)||(formula.charAt(i+1)==EXIS)
              	     )
               	    )
                  {
                	error=true;
               		return !error;
                  }  
                  else
              	    e=true;
           	    }
           	    catch (IndexOutOfBoundsException ibe)
          	    {
          	      error=true;
        	      return !error;
              	} 	
          	    if (!error && e)
          	    {
        	      car1=car;
        	      cond++;
        		}
              }
              break;	
            default:
         	  // Letters only: the inner test drops the characters between 'Z' and 'a'. Anything
         	  // that is neither a letter nor handled by a case above, such as a digit or '[',
         	  // reaches the final else and refuses the formula.
         	  if ((car>=UPPER_MIN)&&(car<=LOWER_MAX)&&
         		 ((car<=UPPER_MAX)||(car>=LOWER_MIN)))
         	  {
         	    // A predicate letter may not open the formula or follow ')', another uppercase
         	    // letter, a quantifier or '='.
         	    if ((car>=UPPER_MIN)&&(car<=UPPER_MAX)) /* Caracter variable en mayusculas */
         	    {
                  /* Si precede a un parentesis de cierre, una letra mayuscula, un cuantificador,
         		   * un igual o es inicio de formula es un error. */ 
         		  if ((car1==')')||((car1>=UPPER_MIN)&&(car1<=UPPER_MAX))||
         			  (car1==TODO)||(car1==EXIS)||(car1==' ')||(car1==IGUAL)
         			 )
       	          {
         		    error=true;
              		return !error;
         	      }
        	      else
        	      {
        	        char sig=' ';
        		    try 
        		    { 
        		      sig=formula.charAt(i+1);
        		    }
        		    catch (IndexOutOfBoundsException ibe)
        		    {
        		      return false;
        		    }
        		    // The character after a predicate letter must be its variable; a predicate
        		    // letter at the very end is refused by the catch above.
        		    if(((sig>=UPPER_MIN)&&(sig<=UPPER_MAX))||
                	   (sig==')')||(sig=='(')||(sig==OR)||
                	   (sig==AND)||(sig==ENT)||
                	   (sig==NEG)||(sig==TODO)||(sig==EXIS)||
                	   (sig==IGUAL)
                	  )
                	{
              		  error=true;
                   	  return !error;
                	}
        		    /* Si despues de la variable sigue una letra mayuscula es un error */
        			try
           	        {
        	          // The character two places ahead, after the variable, may not be another
        	          // predicate letter, so 'PxQx' fails. At the end of the string the catch
        	          // leaves aux1 as ' '.
        	          aux1=formula.charAt(i+2);
           	        }    	
            	    catch (IndexOutOfBoundsException ibe)
                	{
                	  car1=car;
                	} 
           		    if ((aux1>=UPPER_MIN)&&(aux1<=UPPER_MAX))
           			{
           			  error=true;
            		  return !error;
           			}
                    car1=car;
                  }
                  break;
                }
                else /* Caracter variable en minusculas */	
                {	
                  if ((car>=LOWER_MIN)&&(car<=LOWER_MAX))
            	  {	
            	    // A variable not directly after a quantifier is an argument. After a predicate
            	    // letter it must be the variable bound by the latest quantifier, so '∀x(Py)'
            	    // fails.
            	    if ((car1!=TODO)&&(car1!=EXIS))
            	    {
            		  if ((car1>=UPPER_MIN)&&(car1<=UPPER_MAX))
            		  {
            		    if (car!=auxi)
  		                {
            		      error=true;
  		                  return !error;
  		                }
                        // From the second use on, a use followed by ')' triggers a backward scan
                        // to the quantifier that bound the variable, which must be followed by
                        // '('. In '∀x(Px∧Qx)' the second x leads back to '∀x(' and passes. A
                        // second use as the last character fails in the catch, so '∀xPx∧Qx' is
                        // refused.
                        cti++;
                        if (cti>1)
                        {
                          char auxi1=' ';       
                          try 
            		      {
            		        auxi1=formula.charAt(i+1);
            		      }     		      	  
            			  catch (IndexOutOfBoundsException ibe)
            		      {
            		        return false;
            		      }      		      
            		      
            		      if (auxi1==')')
            		      { 
            			    /* Si la variable va precedida de cuantificador, tiene que seguirle
            			       un parentesis de apertura */  
            		        for(int o=i;o>0;o--)
            			    {
            			      if (formula.charAt(o)==auxi)
            			      {
            			        try
            			        {
            			          auxi1=formula.charAt(o-1);
            			        } 
            			        catch (IndexOutOfBoundsException ibe)
            			        {
            			          return false;
            			      	} 
    	                        if (auxi1==TODO||auxi1==EXIS)
    	                        {
    		                      try
    		                      {
    		                        auxi1=formula.charAt(o+1);
    		                      }
    		                      catch (IndexOutOfBoundsException ibe)
    		                      {
    		                        return false;
    		                      }
    		                      if (auxi1!='(')
    		                        return false;
    		                      break;
    		                    }
                    	      }
                    	    }
                      	  }
    		            }
            		  }		
            	    }		
            	    else
 	        	    {
 	        	      /* Variable nueva tras un cuantificador: se comprueba el uso de la anterior */
 	        	      if (cti>1)
 	        	      {
 	        	        // Before a new variable is bound, a previous variable used more than once
 	        	        // must have its nearest earlier use followed by ')', and its occurrence
 	        	        // after the quantifier followed by '('. In '∀x(Px∧Qx)∧∃y(Qy)', reaching y
 	        	        // checks the x before the first ')' and the '(' after '∀x'.
 	        	        int o=i;
 	        	        while (o>0)
 	        	        {
 	        	          if (formula.charAt(o)!=auxi)
 	        	          {
 	        	            o--;
 	        	            continue;
 	        	          }
 	        	          char auxi1=' ';
 	        	          try
 	        	          {
 	        	            auxi1=formula.charAt(o+1);
 	        	          }
 	        	          catch (IndexOutOfBoundsException ibe)
 	        	          {
 	        	            return false;
 	        	          }
 	        	          if (auxi1!=')')
 	        	            return false;
 	        	          break;
 	        	        }
 	        	        for(o=i;o>0;o--)
 	        	        {
 	        	          if (formula.charAt(o)==auxi)
 	        	          {
 	        	            char auxi1=' ';
 	        	            try
 	        	            {
 	        	              auxi1=formula.charAt(o-1);
 	        	            }
 	        	            catch (IndexOutOfBoundsException ibe)
 	        	            {
 	        	              return false;
 	        	            }
 	        	            if (auxi1==TODO||auxi1==EXIS)
 	        	            {
 	        	              try
 	        	              {
 	        	                auxi1=formula.charAt(o+1);
 	        	              }
 	        	              catch (IndexOutOfBoundsException ibe)
 	        	              {
 	        	                return false;
 	        	              }
 	        	              if (auxi1!='(')
 	        	                return false;
 	        	              break;
 	        	            }
 	        	          }
 	        	        }
 	        	      }
 	        	      // The new variable becomes the bound one, and its use count restarts at
 	        	      // zero.
 	        	      auxi=car;
 	        	      cti=0;
  		            } 	
            	    // A variable may not open the formula or follow ')', another lowercase letter,
            	    // a binary operator, ¬ or '('.
            	    if ((car1==')')||((car1>=LOWER_MIN)&&(car1<=LOWER_MAX))||
            		     ((car1==OR)||(car1==AND)||(car1==ENT))||(car1==NEG)||
            		     (car1==' ')||(car1=='(')
            		   )
            	    {
            		  error=true;
             		  return !error;
            	    }
            	    else
             	    {
            		  /* Si le sigue un cuantificador es un error */
            	      try
             	      {
            	        aux2=formula.charAt(i+1);	
             	      }
             	      catch (IndexOutOfBoundsException ibe)
             	      {
             	   	    p=true;
             	      } 
             	      // A variable directly followed by a quantifier is refused.
             	      if (aux2==TODO || aux2==EXIS)
             	      {
             	        error=true;
             	        return !error;
                      }	
                	  // A variable followed by ¬ needs a predicate letter right after that ¬.
                	  if (aux2==NEG) 
                	  {
  		                /* Tiene que ir seguido de letra mayuscula */
 		                try
  		                {
 			              aux1=formula.charAt(i+2);
 		                }
  		                catch (IndexOutOfBoundsException ibe)
 		                {
 		            	  return false;
 		                }
  		                if ((aux1<UPPER_MIN)||(aux1>UPPER_MAX))	 
 		                {
 		                  error=true;
 		            	  return !error;
 		                }
 		                p=true;
                	  }
 		              else if ((aux2>=LOWER_MIN)&&(aux2<=LOWER_MAX))
 		              {
 		                /* Solo tras un cuantificador, con la forma variable, variable, igual, variable */
 		            	if ((car1!=TODO)&&(car1!=EXIS))
 		            	  return false;
  		            	// A variable followed by a variable is allowed only right after a
  		            	// quantifier, and only as the start of variable, variable, '=', variable,
  		            	// as in '∀xx=x'.
  		            	char auxil=' ';
  		            	try
  		            	{
                          auxil=formula.charAt(i+2);
                          aux1=formula.charAt(i+3);
  		            	}
  		            	catch (IndexOutOfBoundsException ibe)
  		            	{
  		            	  return false;
  		            	}
                        if((car!=aux2)||(car!=aux1)||(aux2!=aux1)||(auxil!='=')) 
   		                  return false;
 		              }
 		              else
 		                p=true;
                      // When the next character is a variable, p stays false and car1 keeps the
                      // quantifier. That second variable is then judged as following the
                      // quantifier, not a lowercase letter, which the predecessor test would
                      // refuse.
                      if (p)
                      {
            	        car1=car;
                      }
             	    }
            	  }
                  break;
                }
              }
              else
                return false;
          }
        }
    /* Si la pila no esta vacia es error */
    if (!pil.isEmpty() )
      return false;
    else
    {
	  // The formula passes only with every '(' closed and at least one quantifier counted in cond.
	  if( cond==0 )
	    return false;
      else
	    return true;
    }
  }
  
   /**
    * Checks variable binding. Each quantifier must bind a distinct lowercase variable, and every
    * other variable must be one of them. Each bound variable must actually be used, a variable
    * used with '=' must not follow a predicate letter, and no other variable may appear between a
    * quantified variable and the next quantifier.
    */
   private boolean compruebaSintaxis(String formula)
   {	
  	 if (formula==null)
  	   return false;
  	
  	 // pcuant holds the variable after each quantifier, in order; piguales holds the character
  	 // after each '='.
  	 PilaCaracter pcuant=new PilaCaracter(formula.length());
  	 PilaCaracter piguales=new PilaCaracter(formula.length());
  	 boolean error=false;
  	 int i=0,j=0, pos=0;
  	 char car1=' ';
     char car=' ';
  	
     /*
  	  Obtengo los cuantificadores
  	  ************************************/
     for(i=0; i<formula.length(); i++)
  	 {	
  	   car=formula.charAt(i);
  	   if(car==EXIS || car==TODO)
  	   {
  		 try
  		 {
  		   car=formula.charAt(i+1);
  		 }
  		 catch (IndexOutOfBoundsException ibe)
         {
       	    return false;
         } 	
  		 // A quantifier not followed by a lowercase letter sets error; a quantifier at the end
  		 // returns false at once.
  		 if ((car>=LOWER_MIN)&&(car<=LOWER_MAX))
  		   pcuant.push(car);
  		 else
  		   error=true;
	   }
     }

  	 // With no quantifier at all there is nothing to bind, and the formula is refused.
  	 if (pcuant.isEmpty())
  	   error=true;
  	   
  	 if (!error)
  	 {
  		  /*
  		   Compruebo que no existen unos cuantificadores repetidos 
  		   *****************************************************************/
  		  for(i=0;i<pcuant.getTamano() && !error;i++)
  		  {
  		    // Two quantifiers on one variable, as in '∀x(Px)∧∃x(Qx)', fail here.
  		    car=pcuant.getAt(i);
  		    for(j=i+1;j<pcuant.getTamano() && !error;j++)
  		      if (car==pcuant.getAt(j))
  			    error=true;
  	  	  }
          
      /*
  	  Compruebo que en la formula todas las variables concuerden con las de
  	  los cuantificadores, es decir, no escriban una variable ya cuantificada
  	  y cualquiera que sea su combinacion.
  	  ******************************************************************************/
      for(i=0;i<formula.length() && !error;i++)
      {
        car=formula.charAt(i);
        car1=' ';
  		if (car>=LOWER_MIN&&car<=LOWER_MAX)
  		{		
  		  try
  		  {
  		  	// A variable at index 0 has no predecessor, and the formula is refused.
  		  	car1=formula.charAt(i-1);
  		  }	
  		  catch (IndexOutOfBoundsException ibe)
  		  {
  		 	return false;
  		  } 
  		  /* Si no va precedida del cuantificador TODOS o EXIS */
		  if ((car1!=EXIS && car1!=TODO))
		  {
		    boolean p=false;
		    // Each other use must name a quantified variable. The matching entry is uppercased to
		    // mark it used, and toUpperCase(car) lets later uses still match it. If no entry has
		    // matched by the last one, error is set.
		    for(j=0;j<pcuant.getTamano();j++)
		    { 
		      car1=pcuant.getAt(j);
		      if (car==car1 || (Character.toUpperCase(car)==car1))
              {
                pcuant.setAt(j,Character.toUpperCase(car));
                p=true;
			  }
			  else
              {
                if (j==pcuant.getTamano()-1 && !p)
                   error=true;
			  }
            }
          }
        }
      }  
    
  	  /* Si algun cuantificador no se usa en la formula, la formula es incorrecta */
      for(i=0;i<pcuant.getTamano() && !error ;i++)
      {
        // An entry that is still lowercase was never used outside its quantifier, and it fails the
        // formula.
        car=pcuant.getAt(i);
        if (car>=LOWER_MIN && car<=LOWER_MAX)
          error=true;
      }
    
      /* Obtengo las variables que siguen a un igual */
      for(i=0;i<formula.length();i++)
      {
        car=formula.charAt(i);
		if (car==IGUAL)
		{
		  try
		  {
		    car1=formula.charAt(i+1);
		  }
		  catch (IndexOutOfBoundsException ibe)
		  {
		 	return false;
		  }
          // The right operand of every '=' is collected; an '=' at the end returns false.
          piguales.push(car1);
		} 
      }
  
      /* Si no esta vacio, es error que una letra mayuscula vaya seguida
	  *  de una variable usada en un igual.
	  ******************************************************************/
      if (!piguales.isEmpty())
      {
   	    // A predicate letter followed by a variable that is also the right operand of some '='
   	    // sets error.
   	    for(i=0;i<formula.length();i++)
	    {
	  	  car=formula.charAt(i);
	  	  if (car>=UPPER_MIN && car<=UPPER_MAX)
	  	  {
		    try
		    {
		  	  car1=formula.charAt(i+1);
		    }
		    catch (IndexOutOfBoundsException ibe)
		    {
		 	  return false;
		    }
            for(j=0;j<piguales.getTamano() && !error;j++)
            {
              if (car1==piguales.getAt(j))
                error=true;
			}
		  }	
		}
      }
  
      /* Tras una variable cuantificada, hasta el siguiente cuantificador,
       * no puede aparecer otra variable distinta.
       *************************************************************************************** */

      for(i=0;i<formula.length() && !error;i++)
      {
	    // From each quantified variable up to the next quantifier, any other lowercase letter sets
	    // error. In '∀x(Px∧Qy)∧∃y(Ry)' the y in Qy fails.
	    car=formula.charAt(i);
		if (car>=LOWER_MIN&&car<=LOWER_MAX)
		{
		  try
		  {
		    car1=formula.charAt(i-1);
		  }
		  catch (IndexOutOfBoundsException ibe)
		  {
		 	return false;
		  } 

          if (car1==TODO || car1==EXIS)
          {
            for(pos=i+1;pos<formula.length()&& !error;pos++)
            {
              car1=formula.charAt(pos);
              if (car1==TODO||car1==EXIS)
              {
                // Setting pos to the length ends the scan at the next quantifier.
                pos=formula.length();
			  }
			  else
                if (car!=car1 && car1>=LOWER_MIN && car1<=LOWER_MAX)
                  error=true;
            }
		  }
		}
      }
  	} 
    else
      return false;
    return !error;
  }

  /**
   * Removes negations in pairs: a ¬ directly followed by ¬ is dropped together with it. So '¬¬Px'
   * becomes 'Px' and '¬¬¬Px' becomes '¬Px'. A null from cambiaLetras gives null.
   */
  private String eliminaDobleCorte(String formula)
  {
    char car;
    String aux=new String();
    char aux1=' ';

    if (formula==null)
      return null;

    for(int i=0; i<formula.length(); i++)
    {
      car=formula.charAt(i);
      if (car==NEG)
      {
	    try
	    {
	      aux1=formula.charAt(i+1);
	    }    	
        catch (IndexOutOfBoundsException ibe)
        {
          // A ¬ at the end has no successor, and ' ' makes it be kept.
          aux1=' ';
        }
        /* Si son igual, salta la siguiente posicion */
        if (aux1==NEG)
          i++;
        else
          aux+=car;
      }
      else
        aux+=car;
    }
    return aux;
  }
}
