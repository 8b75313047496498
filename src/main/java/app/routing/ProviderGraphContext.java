package app.routing;

import app.table.Graph;
import app.table.GraphView;
import app.table.LayoutRunner;
import a.e.bg;

class ProviderGraphContext extends app.table.LayoutExecutor {
	
	
	private final AbstractLayoutProvider provider;
	
	ProviderGraphContext(AbstractLayoutProvider layoutProvider){
		provider = layoutProvider;
	}
	
	protected a.c.l getLayouter() {
		return provider.getLayouter();
	}

	/**
	 * If the provider returns a null runner, the default runner from the superclass is used.
	 */
	protected LayoutRunner createLayoutRunner(){
		LayoutRunner lr = provider.getLayoutRunner();
		if (lr == null) {
			lr = super.createLayoutRunner();
		}
		return lr;
	}
	
	
	
	protected a.c.m doLayout(GraphView v, Graph g, bg c) {
		
		
		return super.doLayout(v,g,c);
		
		
	
	}

	
	/**
	 * The view argument is ignored; the provider alone decides.
	 */
	protected boolean isLayoutEnabled(GraphView view){
		return provider.isLayoutEnabled();
	}
}
