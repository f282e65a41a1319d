package privacyManager;

import java.io.Serializable;

import org.selvenia.wp42.contextmanager.entities.Context;

/**
 * Pairs a context type with a detail level for one cell of the access matrix.
 */
public class SharedContext implements Serializable{

	private static final long serialVersionUID = 1L;
	private int detailLevel;
	private Context context;
	private int contextType;
	private DetailLevel level;

	public SharedContext(int contextType, int level){
		detailLevel = level;
		this.contextType = contextType;
		context = new Context(contextType, "");
		this.level = new DetailLevel(level, contextType);
	}

	//This method sets the context type of the object
	public void setContextType(){
		context.setContextType(contextType);
	}
	
	//This method returns the context type for the object
	public int getContextType(){
		// Getters read back from the wrapped Context and DetailLevel and overwrite the cached
		// fields. The setters push the cached values into them.
		contextType = context.getContextType();
		return contextType;
	}
	
	
	//This method sets the detail level to the object
	public void setDetailLevel(){
		level.setDetailLevel(detailLevel);
	}
	
	//This method returns the detail level for an object
	public int getDetailLevel(){
		detailLevel = level.getDetailLevel();
		return detailLevel;
	}
}
